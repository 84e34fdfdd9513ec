// Stand-in for the ads SDK's native ad overlay (the SDK is not available here): registers the
// view an ad is shown in (with views the viewability measurement must treat as friendly
// obstructions), loads the ad's impression for a context and unregisters it again. It only keeps
// the registrations, so callers and tests can see which ad is bound to which view.
package overlay

import android.content.Context
import android.view.View
import app.feedback.NativeAd

/** A view laid over the ad that viewability measurement must not count as hiding it. */
class FriendlyObstruction(val view: View, val purpose: ObstructionPurpose, val reason: String)

enum class ObstructionPurpose { VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER }

object NativeAdOverlay {
    private val registered = LinkedHashMap<NativeAd, View>()
    private val loaded = LinkedHashSet<NativeAd>()

    @JvmStatic
    fun register(nativeAd: NativeAd?, adView: View) {
        if (nativeAd != null) registered[nativeAd] = adView
    }

    @JvmStatic
    fun registerWithObstructions(nativeAd: NativeAd?, adView: View, vararg obstructions: FriendlyObstruction) {
        register(nativeAd, adView)
    }

    @JvmStatic
    fun load(nativeAd: NativeAd?, context: Context) {
        if (nativeAd != null) loaded.add(nativeAd)
    }

    @JvmStatic
    fun unregister(nativeAd: NativeAd?) {
        if (nativeAd != null) {
            registered.remove(nativeAd)
            loaded.remove(nativeAd)
        }
    }

    @JvmStatic
    fun viewOf(nativeAd: NativeAd): View? = registered[nativeAd]
}
