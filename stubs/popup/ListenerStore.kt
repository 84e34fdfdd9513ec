// Stand-in for the ads SDK feedback popup's listener registry (the SDK is not available here): the
// information mark registers a result listener under the feedback's key before it opens
// YJFeedbackPopupActivity, which looks it up by the same key.
package popup

object ListenerStore {
    private val listeners = HashMap<String, FeedbackResultListener>()

    @JvmStatic
    fun register(key: String, listener: FeedbackResultListener) {
        synchronized(listeners) { listeners[key] = listener }
    }

    @JvmStatic
    fun unregister(key: String) {
        synchronized(listeners) { listeners.remove(key) }
    }

    @JvmStatic
    fun get(key: String): FeedbackResultListener? = synchronized(listeners) { listeners[key] }
}
