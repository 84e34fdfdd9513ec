/*
 * Maps each Zodiac constant to its icon drawable resource id.
 */
package app.display

import androidx.annotation.DrawableRes
import app.theme.Zodiac
import app.theme.Zodiac.*
import jp.co.weltalin.android.ycalendar.R

@DrawableRes
fun Zodiac.getZodiacIconId(): Int {
    // The when is exhaustive without an else, so a new Zodiac constant fails compilation until it
    // gets a branch. Constants are listed alphabetically, and each resource name is
    // imgs_icon_zodiac_ followed by the constant in lower case.
    return when (this) {
        AQUARIUS -> R.drawable.imgs_icon_zodiac_aquarius
        ARIES -> R.drawable.imgs_icon_zodiac_aries
        CANCER -> R.drawable.imgs_icon_zodiac_cancer
        CAPRICORN -> R.drawable.imgs_icon_zodiac_capricorn
        GEMINI -> R.drawable.imgs_icon_zodiac_gemini
        LEO -> R.drawable.imgs_icon_zodiac_leo
        LIBRA -> R.drawable.imgs_icon_zodiac_libra
        PISCES -> R.drawable.imgs_icon_zodiac_pisces
        SAGITTARIUS -> R.drawable.imgs_icon_zodiac_sagittarius
        SCORPIO -> R.drawable.imgs_icon_zodiac_scorpio
        TAURUS -> R.drawable.imgs_icon_zodiac_taurus
        VIRGO -> R.drawable.imgs_icon_zodiac_virgo
    }
}
