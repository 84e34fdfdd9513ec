/*
 * isReady returns RecommendUtil.needsRecommendUpdate for the held context, unchanged.
 */
package app.calendar.prefs

import android.content.Context
import app.util.RecommendUtil

/**
 * RecommendUtilへの委譲
 */
class ReadyChecker(
    private val context: Context,
) {
    fun isReady(): Boolean =
        RecommendUtil.needsRecommendUpdate(context)

}
