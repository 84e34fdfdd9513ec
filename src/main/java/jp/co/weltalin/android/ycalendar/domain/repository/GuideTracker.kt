package jp.co.weltalin.android.ycalendar.domain.repository

import jp.co.weltalin.android.ycalendar.domain.model.tracking.RecommendTap
import jp.co.weltalin.android.ycalendar.domain.model.tracking.ScreenType

/** Screen views and taps of the older month screen, sent to the app's analytics. */
interface GuideTracker {

    /** The screen that the next [send] reports. */
    fun setScreen(screen: ScreenType)

    /** Sends the view of the screen last set. */
    fun send()

    fun trackTap(tap: RecommendTap)
}
