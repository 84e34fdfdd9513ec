/*
 * Inflates one tutorial page's layout into this LinearLayout at construction, chosen by the page
 * enum.
 */
package app.tutorial.presenter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.widget.LinearLayout
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.tutorial.TutorialPage

internal class TutorialPageView(context: Context?, page: TutorialPage) : LinearLayout(context) {

    private fun layoutResId(page: TutorialPage): Int =
        when (page) {
            TutorialPage.WEATHER -> R.layout.tutorial_weather_page
            // Before Android 13 there is no runtime notification permission, so the notification
            // page falls back to the weather layout.
            TutorialPage.NOTIFICATION ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    R.layout.tutorial_notification_permission
                else
                    R.layout.tutorial_weather_page
            TutorialPage.LOGIN -> R.layout.tutorial_login_page
        }

    init {
        LayoutInflater.from(context).inflate(layoutResId(page), this)
    }
}
