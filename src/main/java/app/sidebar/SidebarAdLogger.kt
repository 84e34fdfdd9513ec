/*
 * Logging calls for the sidebar: ad impressions, taps and errors, plus shows and taps of other
 * sidebar controls. Ad events take the AdCreative, size events take numbers, and the four report
 * methods take the Throwable to record.
 */
package app.sidebar

import ad.creative.AdCreative

interface SidebarAdLogger {
    fun logAdInfoTap(adData: AdCreative)

    fun logAdNotShown(count: Int)

    fun logAdShown(adData: AdCreative)

    fun logAdTap(adData: AdCreative)

    fun logAdViewWidth()

    fun logAppealTap()

    fun logBatchDeselectTap()

    fun logBatchSelectTap()

    fun logExplainBalloonTap()

    fun logExplainCalendarTap()

    fun logFilterCancel()

    fun logFolderSize(size: Long)

    fun logMoreShown()

    fun logMoreTap()

    fun logSearchTap()

    fun logSidebarShown()

    fun reportAdError(th: Throwable)

    fun reportCalendarError(th: Throwable)

    fun reportLoadError(th: Throwable)

    fun reportSearchError(th: Throwable)
}
