/*
 * Keeps one process-wide user level, picked from a cookie size by setUserLevel, and puts it into
 * dimension 1 of each CustomParameter that build returns.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.log

import jp.co.weltalin.android.yas.yaplugin.CustomParameter

object CustomParameterBuilder {
    private const val YA_TEST_LIGHT = "light_user"
    private const val YA_TEST_MIDDLE = "middle_user"
    private const val YA_TEST_HEAVY = "heavy_user"

    private var userLevel: String? = null

    fun build(): CustomParameter {
        val builder = CustomParameter.Builder()

        // Until setUserLevel has run, userLevel is still null and is passed to addDimension as it
        // is.
        return builder.addDimension(Dimension.YA_TEST.index, userLevel).build()
    }

    fun setUserLevel(cookieSize: Long) {
        // The bands are above 1000 for heavy, 100 through 1000 for middle and below 100 for light;
        // for example 1000 gives middle_user and 1001 gives heavy_user.
        userLevel = when {
            cookieSize > 1000 -> YA_TEST_HEAVY
            cookieSize >= 100 && cookieSize < 1001 -> YA_TEST_MIDDLE
            cookieSize < 100 -> YA_TEST_LIGHT
            else -> null
        }
    }

    private enum class Dimension(val index: Int) {
        YA_TEST(1)
    }
}
