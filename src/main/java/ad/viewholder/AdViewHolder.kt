/*
 * Base RecyclerView holder for ad rows: it stores the bound creative, holds click and close
 * callbacks that subclasses fire, and adds an overlay or inline icon view into a container the
 * caller passes in. Subclasses call bindAdData and then one attach method while binding. The close
 * callback runs when the icon's StringCallback delivers a non-blank string. Only the most recent
 * icon view is tracked, so attaching again replaces it.
 */
package ad.viewholder

import ad.creative.AdCreative
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ads.YJIIconInlineView
import jp.co.weltalin.android.ads.YJIIconOverlayView
import jp.co.weltalin.cybevio.YJLoginManager
import overlay.CornerPosition
import overlay.StringCallback

abstract class AdViewHolder(private val baseView: View) : RecyclerView.ViewHolder(baseView) {

    /**
     * Set only by bindAdData; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adBaseData: AdCreative

    fun bindAdData(adData: AdCreative) {
        this.adBaseData = adData
    }

    open val adView: View
        get() = baseView

    /**
     * Both callbacks default to no-ops, so firing them before a listener is set does nothing.
     */
    var onAdClick: (AdCreative) -> Unit = {}
    var onAdClose: (AdCreative) -> Unit = {}

    fun setOnAdClickListener(l: (AdCreative) -> Unit) {
        onAdClick = l
    }

    fun setOnAdCloseListener(l: (AdCreative) -> Unit) {
        onAdClose = l
    }

    /**
     * The last view added by either attach method. The next attach removes it from its container,
     * so repeated binds of a recycled holder don't stack icons.
     */
    private var imarkOverlay: View? = null

    fun attachImarkOverlay(
        imarkView: FrameLayout, adData: AdCreative, iIconText: String?, optoutUrl: String?
    ) {
        imarkOverlay?.let { imarkView.removeView(it) }
        val context = imarkView.context ?: return
        val view = YJIIconOverlayView(
            context = context,
            feedbackData = null,
            iIconText = iIconText,
            optoutUrl = optoutUrl,
            isLogin = YJLoginManager.checkLoggedIn(context),
            isDarkTheme = false,
            position = CornerPosition.TOP_RIGHT,
            listener = object : StringCallback {
                override fun onValue(s: String?) {
                    // Only a non-null, non-blank string counts as a close request. The creative
                    // reported is the adData captured when this view was attached, not the current
                    // adBaseData.
                    s?.takeIf { it.isNotBlank() }?.let {
                        onAdClose.invoke(adData)
                    }
                }
            },
            feedbackPopupListener = null,
            feedbackInbannerListener = null
        )
        imarkOverlay = view
        imarkView.addView(view)
    }

    fun attachImarkInline(
        imarkView: FrameLayout, adData: AdCreative, iIconText: String?, optoutUrl: String?
    ) {
        imarkOverlay?.let { imarkView.removeView(it) }
        val context = imarkView.context ?: return
        val view = YJIIconInlineView(
            context = context,
            attrs = null,
            optoutUrl = optoutUrl,
            iiconText = iIconText,
            plus = YJLoginManager.checkLoggedIn(context),
            canUseCustomTabs = false,
            onRegisterLongTapCallback = object : StringCallback {
                override fun onValue(s: String?) {
                    s?.takeIf { it.isNotBlank() }?.let {
                        onAdClose.invoke(adData)
                    }
                }
            },
            loginTag = null,
            configFileName = null,
        )
        view.j(adView as ViewGroup)
        imarkOverlay = view
        imarkView.addView(view)
    }
}
