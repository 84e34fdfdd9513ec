// Stand-in for the ads SDK's native-ad viewability measurement (the SDK is not available here):
// only the members the app calls. showInContainer starts measuring an ad once its view is attached
// to the given container; showDetail ends the measurement of that ad. It keeps, per ad, the
// container it is measured in, and counts the impressions it started.
package overlay

import android.view.ViewGroup
import app.feedback.NativeAd

object LineSharedCalendarPresenterFactory {
    private val measuring = LinkedHashMap<NativeAd, ViewGroup>()
    private var impressions = 0

    @JvmStatic
    fun showInContainer(nativeAd: NativeAd?, container: ViewGroup) {
        if (nativeAd == null) return
        synchronized(measuring) {
            if (measuring.put(nativeAd, container) == null) impressions++
        }
    }

    @JvmStatic
    fun showDetail(nativeAd: NativeAd?) {
        if (nativeAd == null) return
        synchronized(measuring) { measuring.remove(nativeAd) }
    }

    @JvmStatic
    fun isMeasuring(nativeAd: NativeAd): Boolean = synchronized(measuring) { measuring.containsKey(nativeAd) }

    @JvmStatic
    fun impressionCount(): Int = synchronized(measuring) { impressions }
}
