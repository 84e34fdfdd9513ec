// Stand-in for the ads SDK's inline information mark view (the SDK is not available here). It shows
// the mark's text followed by "i"; a tap hands the opt-out URL to the registered callback, which the
// app then opens. q(...) sets it up after inflation from a layout, with the same values as the
// full constructor; j(parent) remembers the ad view the mark belongs to.
package jp.co.weltalin.android.ads

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import app.feedback.FeedbackData
import overlay.StringCallback

class YJIIconInlineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextView(context, attrs) {

    var optoutUrl: String? = null
        private set
    var iiconText: String? = null
        private set
    var isLogin: Boolean = false
        private set
    var feedbackData: FeedbackData? = null
        private set
    var adView: ViewGroup? = null
        private set
    private var callback: StringCallback? = null

    constructor(
        context: Context,
        attrs: AttributeSet?,
        optoutUrl: String?,
        iiconText: String?,
        plus: Boolean,
        canUseCustomTabs: Boolean,
        onRegisterLongTapCallback: StringCallback?,
        loginTag: String?,
        configFileName: String?,
    ) : this(context, attrs) {
        q(null, iiconText, optoutUrl, plus, canUseCustomTabs, onRegisterLongTapCallback, loginTag, configFileName)
    }

    init {
        setOnClickListener { callback?.onValue(optoutUrl) }
    }

    fun q(
        feedbackData: FeedbackData?,
        iiconText: String?,
        optoutUrl: String?,
        plus: Boolean,
        canUseCustomTabs: Boolean,
        callback: StringCallback?,
        loginTag: String?,
        configFileName: String?,
    ) {
        this.feedbackData = feedbackData
        this.iiconText = iiconText
        this.optoutUrl = optoutUrl
        this.isLogin = plus
        this.callback = callback
        text = if (iiconText.isNullOrEmpty()) "i" else "$iiconText i"
    }

    fun j(parent: ViewGroup) {
        adView = parent
    }
}
