/*
 * Declares page-view tracking: start, set screen data, and send page views two ways.
 */
package analytics

interface PageViewTracker {

    fun start()

    fun setScreenData(
        screenName: String,
        hierarchyId: String?,
        noPv: Boolean
    )

    fun sendPageView()

    fun sendPageViewImmediately()
}
