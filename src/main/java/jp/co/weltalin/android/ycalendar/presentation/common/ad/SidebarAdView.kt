/*
 * Builds the sidebar ad view for each AdCreative variant and hosts one ad at a time. Every bind
 * method inflates its own layout and looks up the child views. Apart from text ads, it then starts
 * a Picasso image load, and only when that load ends does it fill in the texts, attach the icon,
 * set the click handler and pass the finished view to startAdListener. The bind methods never add
 * the view to this container themselves; setAdView shows a view by first removing every existing
 * child. The listener properties are read when each event fires, not when binding starts, so a
 * listener set between binding and the image load still receives the event.
 */
package jp.co.weltalin.android.ycalendar.presentation.common.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.end.BadgeColorResolver
import ad.creative.AdCategory
import ad.creative.AdCreative
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.ads.YJIIconInlineView
import jp.co.weltalin.android.ads.YJIIconOverlayView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.ad.RatingStarsView
import jp.co.weltalin.cybevio.YJLoginManager
import overlay.CornerPosition
import overlay.StringCallback

/**
 * Holds at most one child at a time, because setAdView, hide and makeInvisible all call
 * removeAllViews first.
 */
class SidebarAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Receives the fully bound ad view. For image layouts it fires after the image load ends, on
     * success or failure; for text ads it fires at once. This is the only way a bind method hands
     * its view out.
     */
    var startAdListener: ((adView: View, adData: AdCreative) -> Unit)? = null
    /**
     * Receives the landing-page URL and the ad data when a bound view is tapped. Views whose lpUrl
     * is null get no click handler at all, so this is never called for them.
     */
    var clickAdListener: ((url: String, adData: AdCreative) -> Unit)? = null
    /**
     * Receives the URL reported by a tap on an inline or overlay icon. Null and blank URLs are
     * filtered out before this is called.
     */
    var clickAdImarkListener: ((url: String, adData: AdCreative) -> Unit)? = null
    /**
     * Only bindOverlayImageAd calls this, when its image fails to load. The other image layouts
     * hide the image and still finish binding.
     */
    var onErrorImageAdDataListener: (() -> Unit)? = null

    /**
     * Badge ad data is shown in the simple layout. Only the image, title, description, principal
     * and inline icon are bound; no badge field is used.
     */
    fun bindSimpleAd(adData: AdCreative.DynamicBadgeAdData) {
        // シンプル
        val view = inflate(context, R.layout.view_rdad_simple_container, null)
        // The !! makes a layout that lacks this ID fail at once with a NullPointerException,
        // instead of binding only part of the view.
        val imageView = view.findViewById<ImageView>(R.id.simpleImage)!!
        val titleView = view.findViewById<TextView>(R.id.simpleTitle)!!
        val descriptionView = view.findViewById<TextView>(R.id.simpleDescription)!!
        val principalView = view.findViewById<TextView>(R.id.simplePrincipal)!!
        val imarkView = view.findViewById<YJIIconInlineView>(R.id.simpleImark)!!

        // All other binding waits for this load. The texts, icon, click handler and
        // startAdListener run inside the lambda, which ImageLoadCallback calls on success and on
        // error.
        loadImage(
            imageView,
            adData.standardImageUrl
        ) {
            titleView.setTextOrHide(adData.title)
            descriptionView.setTextOrHide(adData.description)
            principalView.setTextOrHide(adData.principal)
            // The inflated root is the ViewGroup the icon attaches into. The cast throws
            // ClassCastException if the layout root is not a ViewGroup.
            imarkView.bindImarkView(view as ViewGroup, adData)
            view.setAdClickListener(adData, adData.lpUrl)
            // Reported last, so the receiver gets a view that is already fully populated and
            // clickable.
            startAdListener?.let { it(view, adData) }
        }
    }

    /**
     * Uses the same layout and the same steps as bindSimpleAd.
     */
    fun bindCompactAd(adData: AdCreative.DynamicPlaneAdData) {
        val view = inflate(context, R.layout.view_rdad_simple_container, null)
        val imageView = view.findViewById<ImageView>(R.id.simpleImage)!!
        val titleView = view.findViewById<TextView>(R.id.simpleTitle)!!
        val descriptionView = view.findViewById<TextView>(R.id.simpleDescription)!!
        val principalView = view.findViewById<TextView>(R.id.simplePrincipal)!!
        val imarkView = view.findViewById<YJIIconInlineView>(R.id.simpleImark)!!

        loadImage(
            imageView,
            adData.standardImageUrl
        ) {
            titleView.setTextOrHide(adData.title)
            descriptionView.setTextOrHide(adData.description)
            principalView.setTextOrHide(adData.principal)
            imarkView.bindImarkView(view as ViewGroup, adData)
            view.setAdClickListener(adData, adData.lpUrl)
            startAdListener?.let { it(view, adData) }
        }
    }

    /**
     * In the price layout, the price text takes the place of the description.
     */
    fun bindPriceAd(adData: AdCreative.DynamicPriceAdData) {
        // 価格
        val view = inflate(context, R.layout.view_rdad_price_container, null)
        val imageView = view.findViewById<ImageView>(R.id.priceImage)!!
        val titleView = view.findViewById<TextView>(R.id.priceTitle)!!
        val priceView = view.findViewById<TextView>(R.id.price)!!
        val principalView = view.findViewById<TextView>(R.id.pricePrincipal)!!
        val imarkView = view.findViewById<YJIIconInlineView>(R.id.priceImark)!!

        loadImage(
            imageView,
            adData.standardImageUrl
        ) {
            titleView.setTextOrHide(adData.title)
            priceView.setTextOrHide(adData.price)
            principalView.setTextOrHide(adData.principal)
            imarkView.bindImarkView(view as ViewGroup, adData)
            view.setAdClickListener(adData, adData.lpUrl)
            startAdListener?.let { it(view, adData) }
        }
    }

    /**
     * Uses the price layout with exactly the same bindings as bindPriceAd.
     */
    fun bindSalePriceAd(adData: AdCreative.DynamicPriceBadgeAdData) {
        val view = inflate(context, R.layout.view_rdad_price_container, null)
        val imageView = view.findViewById<ImageView>(R.id.priceImage)!!
        val titleView = view.findViewById<TextView>(R.id.priceTitle)!!
        val priceView = view.findViewById<TextView>(R.id.price)!!
        val principalView = view.findViewById<TextView>(R.id.pricePrincipal)!!
        val imarkView = view.findViewById<YJIIconInlineView>(R.id.priceImark)!!

        loadImage(
            imageView,
            adData.standardImageUrl
        ) {
            titleView.setTextOrHide(adData.title)
            priceView.setTextOrHide(adData.price)
            principalView.setTextOrHide(adData.principal)
            imarkView.bindImarkView(view as ViewGroup, adData)
            view.setAdClickListener(adData, adData.lpUrl)
            startAdListener?.let { it(view, adData) }
        }
    }

    /**
     * Uses the price layout with exactly the same bindings as bindPriceAd.
     */
    fun bindPriceTagAd(adData: AdCreative.DynamicPriceRatingAdData) {
        val view = inflate(context, R.layout.view_rdad_price_container, null)
        val imageView = view.findViewById<ImageView>(R.id.priceImage)!!
        val titleView = view.findViewById<TextView>(R.id.priceTitle)!!
        val priceView = view.findViewById<TextView>(R.id.price)!!
        val principalView = view.findViewById<TextView>(R.id.pricePrincipal)!!
        val imarkView = view.findViewById<YJIIconInlineView>(R.id.priceImark)!!

        loadImage(
            imageView,
            adData.standardImageUrl
        ) {
            titleView.setTextOrHide(adData.title)
            priceView.setTextOrHide(adData.price)
            principalView.setTextOrHide(adData.principal)
            imarkView.bindImarkView(view as ViewGroup, adData)
            view.setAdClickListener(adData, adData.lpUrl)
            startAdListener?.let { it(view, adData) }
        }
    }

    /**
     * Uses the price layout with exactly the same bindings as bindPriceAd.
     */
    fun bindDiscountAd(adData: AdCreative.DynamicPriceRatingBadgeAdData) {
        val view = inflate(context, R.layout.view_rdad_price_container, null)
        val imageView = view.findViewById<ImageView>(R.id.priceImage)!!
        val titleView = view.findViewById<TextView>(R.id.priceTitle)!!
        val priceView = view.findViewById<TextView>(R.id.price)!!
        val principalView = view.findViewById<TextView>(R.id.pricePrincipal)!!
        val imarkView = view.findViewById<YJIIconInlineView>(R.id.priceImark)!!

        loadImage(
            imageView,
            adData.standardImageUrl
        ) {
            titleView.setTextOrHide(adData.title)
            priceView.setTextOrHide(adData.price)
            principalView.setTextOrHide(adData.principal)
            imarkView.bindImarkView(view as ViewGroup, adData)
            view.setAdClickListener(adData, adData.lpUrl)
            startAdListener?.let { it(view, adData) }
        }
    }

    /**
     * In the rating layout, RatingStarsView receives both ratingStars and ratingText, and there is
     * no description slot.
     */
    fun bindRatingAd(adData: AdCreative.DynamicRatingAdData) {
        // レーティング
        val view = inflate(context, R.layout.view_rdad_rating_container, null)
        val imageView = view.findViewById<ImageView>(R.id.ratingImage)!!
        val titleView = view.findViewById<TextView>(R.id.ratingTitle)!!
        val ratingView: RatingStarsView = view.findViewById(R.id.rating)!!
        val principalView = view.findViewById<TextView>(R.id.ratingPrincipal)!!
        val imarkView = view.findViewById<YJIIconInlineView>(R.id.ratingImark)!!

        loadImage(
            imageView,
            adData.standardImageUrl
        ) {
            titleView.setTextOrHide(adData.title)
            principalView.setTextOrHide(adData.principal)
            ratingView.setRating(adData.ratingStars, adData.ratingText)
            imarkView.bindImarkView(view as ViewGroup, adData)
            view.setAdClickListener(adData, adData.lpUrl)
            startAdListener?.let { it(view, adData) }
        }
    }

    /**
     * Combines the rating layout with a badge label whose text and colour come from the ad data.
     */
    fun bindRatingBadgeAd(adData: AdCreative.DynamicRatingBadgeAdData) {
        // バッジ/レーティング
        val view = inflate(context, R.layout.view_rdad_rating_badge_container, null)
        val imageView = view.findViewById<ImageView>(R.id.ratingBadgeImage)!!
        val titleView = view.findViewById<TextView>(R.id.ratingBadgeTitle)!!
        val badgeView = view.findViewById<TextView>(R.id.ratingBadgeBadge)!!
        val ratingView: RatingStarsView = view.findViewById(R.id.ratingBadge)!!
        val principalView = view.findViewById<TextView>(R.id.ratingBadgePrincipal)!!
        val imarkView = view.findViewById<YJIIconInlineView>(R.id.ratingBadgeImark)!!

        loadImage(
            imageView,
            adData.standardImageUrl
        ) {
            titleView.setTextOrHide(adData.title)
            principalView.setTextOrHide(adData.principal)
            ratingView.setRating(adData.ratingStars, adData.ratingText)
            // applyBadge hides the badge when badgeText is null or empty. Otherwise it sets a
            // background colour resolved from badgeColor.
            badgeView.applyBadge(adData.badgeText, adData.badgeColor)
            imarkView.bindImarkView(view as ViewGroup, adData)
            view.setAdClickListener(adData, adData.lpUrl)
            startAdListener?.let { it(view, adData) }
        }
    }

    /**
     * Overlay ads place a floating icon on the image instead of using the inline icon. They also
     * handle a failed image differently: nothing is bound, and onErrorImageAdDataListener fires
     * instead.
     */
    fun bindOverlayImageAd(adData: AdCreative.ImageAdData) {
        // オーバーレイ
        val view = inflate(context, R.layout.view_rdad_overlay_image_container, null)
        val imageView = view.findViewById<ImageView>(R.id.overlayImageImage)!!
        val iconContainer = view.findViewById<FrameLayout>(R.id.overlayImageIconContainer)!!

        // Unlike loadImage, this callback leaves the image view visible on error and never reports
        // the view to startAdListener.
        val imageLoadCallback = object : Callback {
            override fun onSuccess() {
                context?.let {
                    // The icon is created in code and pinned to the top-right corner. Its tap goes
                    // through ImarkClickListener, which applies the same blank-URL filter as the
                    // inline icon.
                    val imarkView = YJIIconOverlayView(
                        it,
                        null,
                        adData.imarkText,
                        adData.imarkOptoutUrl,
                        YJLoginManager.checkLoggedIn(it),
                        false,
                        CornerPosition.TOP_RIGHT,
                        ImarkClickListener(this@SidebarAdView, adData),
                        null,
                        null
                    )
                    // Added only after a successful load, so an ad whose image fails never shows
                    // an icon and never becomes clickable.
                    iconContainer.addView(imarkView)
                    view.setAdClickListener(adData, adData.lpUrl)
                    startAdListener?.let { it(view, adData) }
                }
            }

            override fun onError(exception: Exception) {
                onErrorImageAdDataListener?.invoke()
            }
        }
        // Picasso delivers the callback on the main thread, so it is safe for imageLoadCallback to
        // change views there.
        Picasso.get().load(adData.standardImageUrl).into(imageView, imageLoadCallback)
    }

    /**
     * Binds the title, principal and inline icon in the principal-image layout; there is no
     * description.
     */
    fun bindPrincipalAd(adData: AdCreative.ResponsiveBigAdData) {
        val view = inflate(context, R.layout.view_rdad_principal_image_container, null)
        val imageView = view.findViewById<ImageView>(R.id.principalImageImage)!!
        val titleView = view.findViewById<TextView>(R.id.principalImageTitle)!!
        val principalView = view.findViewById<TextView>(R.id.principalImagePrincipal)!!
        val imarkView = view.findViewById<YJIIconInlineView>(R.id.principalImageImark)!!

        loadImage(
            imageView,
            adData.standardImageUrl
        ) {
            titleView.setTextOrHide(adData.title)
            principalView.setTextOrHide(adData.principal)
            imarkView.bindImarkView(view as ViewGroup, adData)
            view.setAdClickListener(adData, adData.lpUrl)
            startAdListener?.let { it(view, adData) }
        }
    }

    /**
     * Binds the title, principal and inline icon in the principal-price layout.
     */
    fun bindPrincipalPriceAd(adData: AdCreative.ResponsiveSmallAdData) {
        val view = inflate(context, R.layout.view_rdad_principal_price_container, null)
        val imageView = view.findViewById<ImageView>(R.id.principalPriceImage)!!
        val titleView = view.findViewById<TextView>(R.id.principalPriceTitle)!!
        val principalView = view.findViewById<TextView>(R.id.principalPricePrincipal)!!
        val imarkView = view.findViewById<YJIIconInlineView>(R.id.principalPriceImark)!!

        loadImage(
            imageView,
            adData.standardImageUrl
        ) {
            titleView.setTextOrHide(adData.title)
            principalView.setTextOrHide(adData.principal)
            imarkView.bindImarkView(view as ViewGroup, adData)
            view.setAdClickListener(adData, adData.lpUrl)
            startAdListener?.let { it(view, adData) }
        }
    }

    /**
     * Text ads have no image, so binding runs synchronously and startAdListener fires before this
     * method returns.
     */
    fun bindTextAd(adData: AdCreative.TextAdData) {
        // テキスト
        val view = inflate(context, R.layout.view_rdad_text_container, null)
        val titleView = view.findViewById<TextView>(R.id.textTitle)!!
        val displayUrlView = view.findViewById<TextView>(R.id.textDisplayUrl)!!
        val descriptionView = view.findViewById<TextView>(R.id.textDescription)!!
        val imarkView = view.findViewById<YJIIconInlineView>(R.id.textImark)!!

        titleView.setTextOrHide(adData.title)
        displayUrlView.setTextOrHide(adData.displayUrl)
        descriptionView.setTextOrHide(adData.description)
        imarkView.bindImarkView(view as ViewGroup, adData)
        view.setAdClickListener(adData, adData.lpUrl)
        startAdListener?.let { it(view, adData) }
    }

    /**
     * GONE takes the slot out of the layout, while makeInvisible keeps its space. Both remove the
     * current ad view.
     */
    fun hide() {
        visibility = View.GONE
        removeAllViews()
    }

    fun makeInvisible() {
        visibility = View.INVISIBLE
        removeAllViews()
    }

    /**
     * Clearing first keeps the container to one ad or placeholder. Visibility is reset because
     * hide or makeInvisible may have changed it.
     */
    fun setAdView(view: View) {
        visibility = View.VISIBLE
        removeAllViews()
        addView(view)
    }

    /**
     * The placeholder is shown through setAdView, so the next ad passed to setAdView replaces it.
     */
    fun inflatePlaceholder() {
        val view = inflate(context, R.layout.view_rdad_placeholder_container, null)
        setAdView(view)
    }

    /**
     * Null and empty text both hide the badge and return before any colour is set.
     */
    private fun TextView.applyBadge(text: String?, category: AdCategory) {
        if (text.isNullOrEmpty()) {
            this.visibility = View.GONE
            return
        }
        this.text = text
        // BadgeColorResolver turns the category into a colour using this view's context.
        setBackgroundColor(
            BadgeColorResolver.resolveColor(
                this@SidebarAdView.context,
                category
            )
        )
        this.visibility = View.VISIBLE
    }

    /**
     * Configures the inline icon and attaches it to target. Its tap callback forwards only
     * non-blank URLs to clickAdImarkListener, the same filter ImarkClickListener uses for the
     * overlay icon.
     */
    private fun YJIIconInlineView.bindImarkView(target: ViewGroup, adData: AdCreative) {
        // The login state is read through YJLoginManager at bind time, so the icon reflects the
        // state as of this call.
        this.q(
            null,
            adData.adImarkText,
            adData.primaryText,
            YJLoginManager.checkLoggedIn(this.context),
            false,
            object : StringCallback {
                override fun onValue(url: String?) {
                    if (!url.isNullOrBlank()) {
                        clickAdImarkListener?.let { it(url, adData) }
                    }
                }
            },
            null,
            null
        )
        this.j(target)
    }

    /**
     * A null URL leaves the view with no click handler, rather than one that does nothing. The
     * listener is read at click time, so a clickAdListener set after binding still receives taps.
     */
    private fun View.setAdClickListener(adData: AdCreative, url: String?) {
        if (url != null) {
            setOnClickListener {
                clickAdListener?.let { it(url, adData) }
            }
        }
    }

    /**
     * Null and empty strings hide the view. A string that is not empty but blank, such as " ", is
     * still shown.
     */
    private fun TextView.setTextOrHide(text: String?) {
        if (text.isNullOrEmpty()) {
            this.visibility = View.GONE
        } else {
            this.text = text
            this.visibility = View.VISIBLE
        }
    }

    /**
     * Wraps the lambda in ImageLoadCallback, so callback runs after both success and failure. On
     * failure the image view is hidden first.
     */
    private fun loadImage(imageView: ImageView, url: String?, callback: (() -> Unit)) {
        Picasso.get().load(url).into(imageView, ImageLoadCallback(callback, imageView))
    }
}
