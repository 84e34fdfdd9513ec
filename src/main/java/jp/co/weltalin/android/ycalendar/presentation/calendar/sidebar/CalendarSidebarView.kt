/*
 * Shows the calendar sidebar as a ScrollView: it inflates its layout, creates its SidebarPresenter
 * and a FolderListView for the filter folders, and routes clicks on its child views to presenter
 * calls. The presenter calls back through the contract methods, which mostly switch visibilities
 * or pass ad creatives to the embedded SidebarAdView, while outward requests go to the hosting
 * context cast to ToParent. Property initializers and init blocks run top to bottom, so views are
 * looked up after inflation and the presenter exists before setupListeners binds method references
 * to it and starts the first refresh. Subscriptions handed in through setDisposable are held until
 * the view is detached from its window.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar.sidebar

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.account.label.FolderListView
import app.display.ClickableTextSpan
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.feedback.NativeAd
import app.sidebar.SidebarAdTracker
import app.sidebar.SidebarPresenter
import ad.creative.AdCreative
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.common.ad.SidebarAdView
import overlay.NativeAdOverlay

class CalendarSidebarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0) : ScrollView(context, attrs, defStyleAttr, defStyleRes), CalendarSidebarContract {

    /**
     * Disposed in onDetachedFromWindow; after that, RxJava's CompositeDisposable disposes any
     * further added subscription at once.
     */
    private val disposables = CompositeDisposable()

    // The layout has to be inflated before the views below are looked up
    init {
        LayoutInflater.from(context).inflate(R.layout.view_calendar_sidebar, this)
    }

    private val layoutSidebar: View = this.findViewById(R.id.layout_sidebar)
    private val layoutSidebarTop: View = this.findViewById(R.id.layout_sidebar_top)
    private val layoutSidebarSearch: View = this.findViewById(R.id.layout_sidebar_search)
    private val layoutSidebarBottom: View = this.findViewById(R.id.layout_sidebar_bottom)

    private val filterFolderArea: View = this.findViewById(R.id.layout_sidebar_filter_folder_global_area)
    private val layoutSidebarExpand: View = this.findViewById(R.id.layout_sidebar_expand)
    private val textSidebarAllCheck: View = this.findViewById(R.id.text_sidebar_all_check)
    private val textSidebarAllUncheck: View = this.findViewById(R.id.text_sidebar_all_uncheck)

    private val imageSidebarAppeal: View = this.findViewById(R.id.image_sidebar_appeal)
    private val imageSidebarHelp: View = this.findViewById(R.id.image_sidebar_help)
    private val imageSidebarHelpClose: View = this.findViewById(R.id.image_sidebar_help_close)
    private val layoutSidebarHelpOutside: View = this.findViewById(R.id.layout_sidebar_help_outside)
    private val layoutSidebarHelp: View = this.findViewById(R.id.layout_sidebar_help)
    private val adView: SidebarAdView = this.findViewById(R.id.layout_sidebar_ad)

    private val presenter: SidebarPresenter
    private val filterFolderController: FolderListView

    init {
        // The context must be an Activity, or this cast throws ClassCastException; its application
        // and the activity itself feed the presenter and the ad tracker.
        val activity = context as Activity
        this.presenter = PresenterFactory.createSidebarPresenter(activity.application
                , this@CalendarSidebarView, SidebarAdTracker(activity))

        // The folder list is built in settings toggle mode, and each change it reports runs
        // refreshFilterFolders.
        this.filterFolderController = FolderListView(context, this.findViewById<LinearLayout>(R.id.layout_sidebar_filter_folder_global),
                FolderListView.DisplayMode.ToggleMode.SettingsToggleMode, object : FolderListView.OnChangeListener {
            override fun onChanged() {
                this@CalendarSidebarView.refreshFilterFolders()
            }
        })

        this.setupListeners()
    }

    /**
     * The context is cast on every access, so the host must implement ToParent or each access
     * throws.
     */
    override val parentView: CalendarSidebarContract.ToParent
        get() = this.context as CalendarSidebarContract.ToParent

    override fun setDisposable(disposable: Disposable) {
        this.disposables.add(disposable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        this.disposables.dispose()
    }

    /**
     * Reads the expand row, which setFilterFolderHeight makes VISIBLE and hideFilterFolder makes
     * INVISIBLE.
     */
    override fun isFilterFolderShown(): Boolean {
        return this.layoutSidebarExpand.visibility == View.VISIBLE
    }

    override fun showUncheckAllButton() {
        this.textSidebarAllCheck.visibility = View.GONE
        this.textSidebarAllUncheck.visibility = View.VISIBLE
    }

    override fun showSelectAllButton() {
        this.textSidebarAllCheck.visibility = View.VISIBLE
        this.textSidebarAllUncheck.visibility = View.GONE
    }

    /**
     * Fixes the folder area to a pixel height and shows the expand row; the layout params are
     * reassigned so the new height triggers a fresh layout.
     */
    private fun setFilterFolderHeight(height: Int) {
        this.layoutSidebarExpand.visibility = View.VISIBLE
        with(this.filterFolderArea.layoutParams) {
            this.height = height
            this@CalendarSidebarView.filterFolderArea.layoutParams = this
        }

    }

    /**
     * INVISIBLE keeps the expand row's space in the layout, while WRAP_CONTENT lets the folder
     * area size itself to its content.
     */
    override fun hideFilterFolder() {
        this.layoutSidebarExpand.visibility = View.INVISIBLE
        with(this.filterFolderArea.layoutParams) {
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this@CalendarSidebarView.filterFolderArea.layoutParams = this
        }
    }

    override fun updateFilterFolderLayout() {
        // Posted so the heights are read after a layout pass; read at once they could still be
        // zero.
        this.layoutSidebar.post {
            var sidebarHeight = this.layoutSidebar.height
            val parentHeight = this.parentView.getDrawerHeight()
            val topAreaHeight = this.layoutSidebarTop.height
            var bottomAreaHeight = this.layoutSidebarBottom.height

            // When the presenter reports the sidebar is not wide and the ad is not GONE, the ad is
            // hidden and its height is taken off both the total and the bottom area.
            if (!this.presenter.isWideSidebar(this.layoutSidebar.width) && this.adView.visibility != View.GONE) {
                this.hideAd()
                // Leave out the space of the hidden ad and its margin
                val adHeight = this.adView.height + this.resources.getDimensionPixelSize(R.dimen.edge_margin_layout_medium)
                sidebarHeight -= adHeight
                bottomAreaHeight -= adHeight
            }

            // Example: sidebar 1200, drawer 1000, top 300, bottom 400 gives a folder area of 1000
            // - 300 - 400 = 300; a sidebar of 1000 or less hides the folder area instead.
            if (sidebarHeight > parentHeight) {
                this.setFilterFolderHeight(parentHeight - topAreaHeight - bottomAreaHeight)
            } else {
                this.hideFilterFolder()
            }
        }
    }

    /**
     * Click handlers only forward to the presenter; the two refresh calls at the end load the
     * first sidebar state and native ad.
     */
    private fun setupListeners() {
        this.layoutSidebarSearch.setOnClickListener {
            this@CalendarSidebarView.presenter.onFilterEditClick()
        }
        this.textSidebarAllCheck.setOnClickListener {
            this@CalendarSidebarView.presenter.onBatchSelectClick()
        }
        this.textSidebarAllUncheck.setOnClickListener {
            this@CalendarSidebarView.presenter.onFilterCollapse()
        }
        this.layoutSidebarExpand.setOnClickListener {
            this@CalendarSidebarView.presenter.onMoreClick()
        }
        this.imageSidebarAppeal.setOnClickListener {
            this@CalendarSidebarView.presenter.onFilterClose()
        }
        this.setupHelp()

        // The ad view reports views, link clicks and info-mark clicks to the presenter, and an
        // image that fails to load clears the ad.
        this.adView.startAdListener = this.presenter::onAdViewed
        this.adView.clickAdListener = this.presenter::onAdLinkClick
        this.adView.clickAdImarkListener = this.presenter::onAdInfoClick
        this.adView.onErrorImageAdDataListener = this.presenter::clearAd

        this.presenter.refreshSidebar()
        this.presenter.refreshNativeAdView()
    }

    private fun setupHelp() {
        this.imageSidebarHelp.setOnClickListener {
            this@CalendarSidebarView.presenter.onHelpClick()
        }
        this.imageSidebarHelpClose.setOnClickListener {
            this@CalendarSidebarView.presenter.onHelpBalloonDismiss()
        }
        this.layoutSidebarHelpOutside.setOnClickListener {
            this@CalendarSidebarView.presenter.onHelpOutsideTap()
        }
        // The empty listener makes the help panel clickable, so taps on it are consumed here
        // instead of reaching the outside layer behind it.
        this.layoutSidebarHelp.setOnClickListener { }

        val spannableString = SpannableString(this.context.getString(R.string.sidebar_message_help_explain))
        val explainCalendarSpan = ClickableTextSpan.ClickableActionSpan(object : ClickableTextSpan.Listener<Unit> {
            override fun onClick2(value: Unit) {
                this@CalendarSidebarView.presenter.openAccount()
            }
        }, ClickableTextSpan.Option(null, true))
        // The clickable span covers characters 26 to 37 (the end is exclusive), so the string
        // resource must be at least 38 characters long or setSpan throws.
        spannableString.setSpan(explainCalendarSpan, 26, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val textExplainCalendar = this.findViewById<TextView>(R.id.text_explain_calendar)
        textExplainCalendar.text = spannableString
        // LinkMovementMethod is needed for taps on the span to reach its click listener.
        textExplainCalendar.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Resets the folder list's settings, as opposed to refresh and saveVisibleFolders used in
     * expand and collapse.
     */
    override fun refreshFilterFolderView() {
        filterFolderController.resetSettings()
    }

    /**
     * Runs after any folder change: the host is told first, then the presenter reloads the sidebar
     * and the native ad.
     */
    private fun refreshFilterFolders() {
        this.parentView.notifyRefresh()
        this.presenter.refreshSidebar()
        this.presenter.refreshNativeAdView()
    }

    override fun showHelpOutside() {
        this.layoutSidebarHelpOutside.visibility = View.VISIBLE
    }

    override fun hideHelpOutside() {
        this.layoutSidebarHelpOutside.visibility = View.GONE
    }

    override fun expandFilterFolder() {
        filterFolderController.refresh()
    }

    /**
     * Collapsing saves the folders currently marked visible through the folder list controller.
     */
    override fun collapseFilterFolder() {
        filterFolderController.saveVisibleFolders()
    }

    /**
     * These three pass the native ad to NativeAdOverlay: load with the context, register against
     * the ad view, and unregister.
     */
    override fun showItemDetail(nativeAd: NativeAd?) {
        NativeAdOverlay.load(nativeAd, this.context)
    }

    override fun bindAd(nativeAd: NativeAd?) {
        NativeAdOverlay.register(nativeAd, this.adView)
    }

    override fun showAdView(view: View) {
        this.adView.setAdView(view)
    }

    override fun showCalendarItem(nativeAd: NativeAd?) {
        NativeAdOverlay.unregister(nativeAd)
    }

    override fun hideAd() {
        this.adView.hide()
    }

    /**
     * clearAdView makes the ad view invisible, while hideAd calls its hide method.
     */
    override fun clearAdView() {
        this.adView.makeInvisible()
    }

    /**
     * From here on, each show method passes its creative subtype to exactly one bind method of the
     * ad view and does nothing else.
     */
    override fun showAdNative(adData: AdCreative.DynamicRatingAdData) {
        this.adView.bindRatingAd(adData)
    }

    override fun showAdCard(adData: AdCreative.DynamicRatingBadgeAdData) {
        this.adView.bindRatingBadgeAd(adData)
    }

    override fun showAdFooter(adData: AdCreative.TextAdData) {
        this.adView.bindTextAd(adData)
    }

    override fun showAdPopup(adData: AdCreative.ImageAdData) {
        this.adView.bindOverlayImageAd(adData)
    }

    override fun showAdHeader(adData: AdCreative.ResponsiveBigAdData) {
        this.adView.bindPrincipalAd(adData)
    }

    override fun showAdInfo(adData: AdCreative.DynamicPriceAdData) {
        this.adView.bindPriceAd(adData)
    }

    override fun showAdBanner(adData: AdCreative.DynamicPriceRatingAdData) {
        this.adView.bindPriceTagAd(adData)
    }

    override fun showAdRecommend(adData: AdCreative.DynamicPriceBadgeAdData) {
        this.adView.bindSalePriceAd(adData)
    }

    override fun showAdSlot(adData: AdCreative.ResponsiveSmallAdData) {
        this.adView.bindPrincipalPriceAd(adData)
    }

    override fun showAdSponsor(adData: AdCreative.DynamicPlaneAdData) {
        this.adView.bindCompactAd(adData)
    }

    override fun showAdPromotion(adData: AdCreative.DynamicBadgeAdData) {
        this.adView.bindSimpleAd(adData)
    }

    override fun showAdVideo(adData: AdCreative.DynamicPriceRatingBadgeAdData) {
        this.adView.bindDiscountAd(adData)
    }

    /**
     * Puts the ad view's placeholder back in place of the current ad.
     */
    override fun releaseAd() {
        this.adView.inflatePlaceholder()
    }
}
