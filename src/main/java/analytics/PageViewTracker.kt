package analytics

interface PageViewTracker {

    fun start()

    /**
     * The send calls take no page details; those arrive only through this method.
     */
    fun setScreenData(
        topicsId: String,
        page: String,
        isPremium: Boolean
    )

    fun sendPageView()

    fun sendPageViewImmediately()
}
