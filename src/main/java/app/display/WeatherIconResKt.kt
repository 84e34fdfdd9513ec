/*
 * Maps each WeatherCondition to an icon drawable, an alternate icon drawable and a label string,
 * returning resource ids for callers to load. The three functions are separate exhaustive when
 * expressions that list the same constants in the same order, so a constant added to the enum
 * stops compilation until all three gain a branch. Resource names follow the constant name in
 * lower case, with LATER or SOMETIMES joined onto the word before it.
 */
package app.display

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.co.weltalin.android.ycalendar.R
import weather4.WeatherCondition
import weather4.WeatherCondition.*

@DrawableRes
fun WeatherCondition.getWeatherIconId(): Int {
    // Used as an expression, this when must cover every constant without an else branch, and
    // @DrawableRes lets lint flag callers that pass the returned Int to a non-drawable API.
    return when (this) {
        // Conditions starting with SUNNY carry a NOON segment that stays in the resource name,
        // e.g. SUNNY_LATER_RAIN_NOON maps to imgs_icon_weather_sunnylater_rain_noon.
        SUNNY_NOON -> R.drawable.imgs_icon_weather_sunny_noon
        SUNNY_LATER_CLOUDY_NOON -> R.drawable.imgs_icon_weather_sunnylater_cloudy_noon
        SUNNY_LATER_RAIN_NOON -> R.drawable.imgs_icon_weather_sunnylater_rain_noon
        SUNNY_LATER_SNOW_NOON -> R.drawable.imgs_icon_weather_sunnylater_snow_noon
        SUNNY_LATER_THUNDER_NOON -> R.drawable.imgs_icon_weather_sunnylater_thunder_noon
        SUNNY_SOMETIMES_CLOUDY_NOON -> R.drawable.imgs_icon_weather_sunnysometimes_cloudy_noon
        SUNNY_SOMETIMES_RAIN_NOON -> R.drawable.imgs_icon_weather_sunnysometimes_rain_noon
        SUNNY_SOMETIMES_SNOW_NOON -> R.drawable.imgs_icon_weather_sunnysometimes_snow_noon
        SUNNY_SOMETIMES_THUNDER_NOON -> R.drawable.imgs_icon_weather_sunnysometimes_thunder_noon
        // CLOUDY has no joined word; its combined forms follow the same rule, so CLOUDY_LATER_RAIN
        // becomes cloudylater_rain and CLOUDY_LATER_SUNNY_NOON keeps its trailing noon.
        CLOUDY -> R.drawable.imgs_icon_weather_cloudy
        CLOUDY_LATER_RAIN -> R.drawable.imgs_icon_weather_cloudylater_rain
        CLOUDY_LATER_SNOW -> R.drawable.imgs_icon_weather_cloudylater_snow
        CLOUDY_LATER_SUNNY_NOON -> R.drawable.imgs_icon_weather_cloudylater_sunny_noon
        CLOUDY_LATER_THUNDER -> R.drawable.imgs_icon_weather_cloudylater_thunder
        CLOUDY_SOMETIMES_RAIN -> R.drawable.imgs_icon_weather_cloudysometimes_rain
        CLOUDY_SOMETIMES_SNOW -> R.drawable.imgs_icon_weather_cloudysometimes_snow
        CLOUDY_SOMETIMES_SUNNY_NOON -> R.drawable.imgs_icon_weather_cloudysometimes_sunny_noon
        CLOUDY_SOMETIMES_THUNDER -> R.drawable.imgs_icon_weather_cloudysometimes_thunder
        // HEAVY stays a separate segment: RAIN_HEAVY maps to imgs_icon_weather_rain_heavy rather
        // than a joined name.
        RAIN -> R.drawable.imgs_icon_weather_rain
        RAIN_HEAVY -> R.drawable.imgs_icon_weather_rain_heavy
        RAIN_LATER_CLOUDY -> R.drawable.imgs_icon_weather_rainlater_cloudy
        RAIN_LATER_SNOW -> R.drawable.imgs_icon_weather_rainlater_snow
        RAIN_LATER_SUNNY_NOON -> R.drawable.imgs_icon_weather_rainlater_sunny_noon
        RAIN_SOMETIMES_CLOUDY -> R.drawable.imgs_icon_weather_rainsometimes_cloudy
        RAIN_SOMETIMES_SNOW -> R.drawable.imgs_icon_weather_rainsometimes_snow
        RAIN_SOMETIMES_SUNNY_NOON -> R.drawable.imgs_icon_weather_rainsometimes_sunny_noon
        // The snow entries mirror the rain block one for one, with SNOW and RAIN swapped in the
        // same positions.
        SNOW -> R.drawable.imgs_icon_weather_snow
        SNOW_HEAVY -> R.drawable.imgs_icon_weather_snow_heavy
        SNOW_LATER_CLOUDY -> R.drawable.imgs_icon_weather_snowlater_cloudy
        SNOW_LATER_RAIN -> R.drawable.imgs_icon_weather_snowlater_rain
        SNOW_LATER_SUNNY_NOON -> R.drawable.imgs_icon_weather_snowlater_sunny_noon
        SNOW_SOMETIMES_CLOUDY -> R.drawable.imgs_icon_weather_snowsometimes_cloudy
        SNOW_SOMETIMES_RAIN -> R.drawable.imgs_icon_weather_snowsometimes_rain
        SNOW_SOMETIMES_SUNNY_NOON -> R.drawable.imgs_icon_weather_snowsometimes_sunny_noon
        // THUNDER has only a plain entry as the first word; thunder combinations appear only after
        // SUNNY or CLOUDY.
        THUNDER -> R.drawable.imgs_icon_weather_thunder
        // UNKNOWN gets its own icon rather than an else branch, so it must stay listed for the
        // when to compile.
        UNKNOWN -> R.drawable.imgs_icon_weather_unknown
    }
}

/**
 * Gives the same mapping as getWeatherIconId, but to resources whose names add an _alt suffix,
 * e.g. CLOUDY gives imgs_icon_weather_cloudy_alt.
 */
@DrawableRes
fun WeatherCondition.getWeatherIconAltId(): Int {
    return when (this) {
        // Keeping the constant order identical to getWeatherIconId lets the two lists be compared
        // line by line when a resource is added or renamed.
        SUNNY_NOON -> R.drawable.imgs_icon_weather_sunny_noon_alt
        SUNNY_LATER_CLOUDY_NOON -> R.drawable.imgs_icon_weather_sunnylater_cloudy_noon_alt
        SUNNY_LATER_RAIN_NOON -> R.drawable.imgs_icon_weather_sunnylater_rain_noon_alt
        SUNNY_LATER_SNOW_NOON -> R.drawable.imgs_icon_weather_sunnylater_snow_noon_alt
        SUNNY_LATER_THUNDER_NOON -> R.drawable.imgs_icon_weather_sunnylater_thunder_noon_alt
        SUNNY_SOMETIMES_CLOUDY_NOON -> R.drawable.imgs_icon_weather_sunnysometimes_cloudy_noon_alt
        SUNNY_SOMETIMES_RAIN_NOON -> R.drawable.imgs_icon_weather_sunnysometimes_rain_noon_alt
        SUNNY_SOMETIMES_SNOW_NOON -> R.drawable.imgs_icon_weather_sunnysometimes_snow_noon_alt
        SUNNY_SOMETIMES_THUNDER_NOON -> R.drawable.imgs_icon_weather_sunnysometimes_thunder_noon_alt
        // A missing _alt resource fails the build, because R.drawable only has fields for
        // resources that exist.
        CLOUDY -> R.drawable.imgs_icon_weather_cloudy_alt
        CLOUDY_LATER_RAIN -> R.drawable.imgs_icon_weather_cloudylater_rain_alt
        CLOUDY_LATER_SNOW -> R.drawable.imgs_icon_weather_cloudylater_snow_alt
        CLOUDY_LATER_SUNNY_NOON -> R.drawable.imgs_icon_weather_cloudylater_sunny_noon_alt
        CLOUDY_LATER_THUNDER -> R.drawable.imgs_icon_weather_cloudylater_thunder_alt
        CLOUDY_SOMETIMES_RAIN -> R.drawable.imgs_icon_weather_cloudysometimes_rain_alt
        CLOUDY_SOMETIMES_SNOW -> R.drawable.imgs_icon_weather_cloudysometimes_snow_alt
        CLOUDY_SOMETIMES_SUNNY_NOON -> R.drawable.imgs_icon_weather_cloudysometimes_sunny_noon_alt
        CLOUDY_SOMETIMES_THUNDER -> R.drawable.imgs_icon_weather_cloudysometimes_thunder_alt
        // The rain and snow alternates follow the same segment rules as the primary icons, with
        // only the _alt suffix added.
        RAIN -> R.drawable.imgs_icon_weather_rain_alt
        RAIN_HEAVY -> R.drawable.imgs_icon_weather_rain_heavy_alt
        RAIN_LATER_CLOUDY -> R.drawable.imgs_icon_weather_rainlater_cloudy_alt
        RAIN_LATER_SNOW -> R.drawable.imgs_icon_weather_rainlater_snow_alt
        RAIN_LATER_SUNNY_NOON -> R.drawable.imgs_icon_weather_rainlater_sunny_noon_alt
        RAIN_SOMETIMES_CLOUDY -> R.drawable.imgs_icon_weather_rainsometimes_cloudy_alt
        RAIN_SOMETIMES_SNOW -> R.drawable.imgs_icon_weather_rainsometimes_snow_alt
        RAIN_SOMETIMES_SUNNY_NOON -> R.drawable.imgs_icon_weather_rainsometimes_sunny_noon_alt
        // SNOW_HEAVY keeps its separate heavy segment here too, before the suffix: snow_heavy_alt.
        SNOW -> R.drawable.imgs_icon_weather_snow_alt
        SNOW_HEAVY -> R.drawable.imgs_icon_weather_snow_heavy_alt
        SNOW_LATER_CLOUDY -> R.drawable.imgs_icon_weather_snowlater_cloudy_alt
        SNOW_LATER_RAIN -> R.drawable.imgs_icon_weather_snowlater_rain_alt
        SNOW_LATER_SUNNY_NOON -> R.drawable.imgs_icon_weather_snowlater_sunny_noon_alt
        SNOW_SOMETIMES_CLOUDY -> R.drawable.imgs_icon_weather_snowsometimes_cloudy_alt
        SNOW_SOMETIMES_RAIN -> R.drawable.imgs_icon_weather_snowsometimes_rain_alt
        SNOW_SOMETIMES_SUNNY_NOON -> R.drawable.imgs_icon_weather_snowsometimes_sunny_noon_alt
        THUNDER -> R.drawable.imgs_icon_weather_thunder_alt
        // UNKNOWN also has its own alternate icon instead of reusing the primary one.
        UNKNOWN -> R.drawable.imgs_icon_weather_unknown_alt
    }
}

@StringRes
fun WeatherCondition.getWeatherLabelId(): Int {
    return when (this) {
        // String names use the string_weather_ prefix with the same lower-case segments as the
        // drawables, e.g. SUNNY_SOMETIMES_CLOUDY_NOON gives
        // string_weather_sunnysometimes_cloudy_noon.
        SUNNY_NOON -> R.string.string_weather_sunny_noon
        SUNNY_LATER_CLOUDY_NOON -> R.string.string_weather_sunnylater_cloudy_noon
        SUNNY_LATER_RAIN_NOON -> R.string.string_weather_sunnylater_rain_noon
        SUNNY_LATER_SNOW_NOON -> R.string.string_weather_sunnylater_snow_noon
        SUNNY_LATER_THUNDER_NOON -> R.string.string_weather_sunnylater_thunder_noon
        SUNNY_SOMETIMES_CLOUDY_NOON -> R.string.string_weather_sunnysometimes_cloudy_noon
        SUNNY_SOMETIMES_RAIN_NOON -> R.string.string_weather_sunnysometimes_rain_noon
        SUNNY_SOMETIMES_SNOW_NOON -> R.string.string_weather_sunnysometimes_snow_noon
        SUNNY_SOMETIMES_THUNDER_NOON -> R.string.string_weather_sunnysometimes_thunder_noon
        // Each combined condition has its own label id, so a change in wording touches one string
        // resource, not this mapping.
        CLOUDY -> R.string.string_weather_cloudy
        CLOUDY_LATER_RAIN -> R.string.string_weather_cloudylater_rain
        CLOUDY_LATER_SNOW -> R.string.string_weather_cloudylater_snow
        CLOUDY_LATER_SUNNY_NOON -> R.string.string_weather_cloudylater_sunny_noon
        CLOUDY_LATER_THUNDER -> R.string.string_weather_cloudylater_thunder
        CLOUDY_SOMETIMES_RAIN -> R.string.string_weather_cloudysometimes_rain
        CLOUDY_SOMETIMES_SNOW -> R.string.string_weather_cloudysometimes_snow
        CLOUDY_SOMETIMES_SUNNY_NOON -> R.string.string_weather_cloudysometimes_sunny_noon
        CLOUDY_SOMETIMES_THUNDER -> R.string.string_weather_cloudysometimes_thunder
        RAIN -> R.string.string_weather_rain
        // The heavy variants have labels separate from plain RAIN and SNOW.
        RAIN_HEAVY -> R.string.string_weather_rain_heavy
        RAIN_LATER_CLOUDY -> R.string.string_weather_rainlater_cloudy
        RAIN_LATER_SNOW -> R.string.string_weather_rainlater_snow
        RAIN_LATER_SUNNY_NOON -> R.string.string_weather_rainlater_sunny_noon
        RAIN_SOMETIMES_CLOUDY -> R.string.string_weather_rainsometimes_cloudy
        RAIN_SOMETIMES_SNOW -> R.string.string_weather_rainsometimes_snow
        RAIN_SOMETIMES_SUNNY_NOON -> R.string.string_weather_rainsometimes_sunny_noon
        SNOW -> R.string.string_weather_snow
        SNOW_HEAVY -> R.string.string_weather_snow_heavy
        SNOW_LATER_CLOUDY -> R.string.string_weather_snowlater_cloudy
        SNOW_LATER_RAIN -> R.string.string_weather_snowlater_rain
        SNOW_LATER_SUNNY_NOON -> R.string.string_weather_snowlater_sunny_noon
        SNOW_SOMETIMES_CLOUDY -> R.string.string_weather_snowsometimes_cloudy
        SNOW_SOMETIMES_RAIN -> R.string.string_weather_snowsometimes_rain
        SNOW_SOMETIMES_SUNNY_NOON -> R.string.string_weather_snowsometimes_sunny_noon
        THUNDER -> R.string.string_weather_thunder
        // The return type is a non-null Int, and UNKNOWN maps to string_weather_unknown, so
        // callers always get an id and need no null check.
        UNKNOWN -> R.string.string_weather_unknown
    }
}
