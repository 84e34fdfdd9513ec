/*
 * Implements PageViewTracker on top of UserActionLoggerWrapper. start registers the token, service
 * key and opttype, and setScreenData stores the current screen. The two send methods then turn
 * that stored state into a params map. setScreenData must run before either send method, because
 * both fail with IllegalStateException while screenName is null. If a hierarchy id is stored it is
 * passed as an extra argument; otherwise the shorter overload is used.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.log

import analytics.PageViewTracker

class UserActionLoggerApiImpl(
    private val userActionLoggerWrapper: UserActionLoggerWrapper
) : PageViewTracker {

    companion object {
        private const val UA_ID = "YOUR_VIEW_LOG_TOKEN"
    }

    private var screenName: String? = null
    private var noPv: Boolean = false

    private var hierarchyId: String? = null

    override fun start() {
        userActionLoggerWrapper.start(UA_ID, null)
        userActionLoggerWrapper.setService(serviceKey)
        userActionLoggerWrapper.setOpttype(opttype)
    }

    override fun setScreenData(screenName: String, hierarchyId: String?, noPv: Boolean) {
        this.screenName = screenName
        this.hierarchyId = hierarchyId
        this.noPv = noPv
    }

    override fun sendPageView() {
        val sn = checkNotNull(this.screenName)

        // let returns Unit, which is non-null, so the elvis branch runs only when hierarchyId is
        // null.
        hierarchyId?.let { userActionLoggerWrapper.sendPageview(createParams(sn, noPv), it) }
            ?: userActionLoggerWrapper.sendPageview(createParams(sn, noPv))
    }

    override fun sendPageViewImmediately() {
        val sn = checkNotNull(this.screenName)

        // This branches on hierarchyId the same way sendPageView does, but goes through the
        // immediate variants.
        hierarchyId?.let {
            userActionLoggerWrapper.sendPageviewImmediately(
                createParams(sn, noPv), it
            )
        }
            ?: userActionLoggerWrapper.sendPageviewImmediately(createParams(sn, noPv))
    }

    val serviceKey: String
        get() {
            return "calendar"
        }

    val opttype: String
        get() {
            return "smartphone"
        }

    fun getToken(): String {
        return "YOUR_VIEW_LOG_TOKEN"
    }

    /**
     * screen_name is always set. nopv is added only when noPv is true, so a false flag leaves the
     * key out instead of sending false.
     */
    private fun createParams(screenName: String, noPv: Boolean): HashMap<String, Any> {
        return HashMap<String, Any>().apply {
            put("screen_name", screenName)
            if (noPv) {
                put("nopv", true)
            }
        }
    }
}
