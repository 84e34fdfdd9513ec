/*
 * Builds and drives the settings menu screen as the view side of a presenter pair. onCreate
 * inflates the layout, fills each menu row's icon, labels and click handler, then asks the
 * MenuPresenter to load announcement, campaign, login and delivery data. Row clicks go to the
 * presenter, which calls back into the MenuView overrides here to show or hide areas or open other
 * activities, and into the MenuLogger overrides to send tracking events. Delivery notices and
 * banners are inflated at run time into container layouts, and results from child screens return
 * through onActivityResult, keyed by the request codes in the companion object.
 */
package jp.co.weltalin.android.ycalendar.presentation.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import image.ImageLoader
import app.calendar.MenuLogger
import app.calendar.MenuPresenter
import app.calendar.MenuView
import io.reactivex.disposables.Disposable
import app.log2.EventCode
import app.log2.EventLogger
import tracking.BannerEventCode
import tracking.MenuItemCode
import app.tracking.SensBeaconLogger
import app.util.DebugLog
import image.ImageLoadCallback
import jp.co.weltalin.android.customlog.R as CustomLogR
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.fortune.FortuneSettingsActivity
import jp.co.weltalin.android.ycalendar.info.BannerDataGson
import jp.co.weltalin.android.ycalendar.linkage.LinkageCalendarActivity
import jp.co.weltalin.android.ycalendar.linkage.LinkageCalendarWebViewActivity
import jp.co.weltalin.android.ycalendar.presentation.assist.setting.AssistSettingWebViewActivity
import jp.co.weltalin.android.ycalendar.presentation.eventcalendar.EventCalendarServiceActivity
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.line.LineSharedCalendarActivity
import jp.co.weltalin.android.ycalendar.presentation.settings.weather.WeatherSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.FAQSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.InfoSettingsActivity
import jp.co.weltalin.android.ycalendar.setting.MailSettingsActivity
import jp.co.weltalin.android.ycalendar.stamp.StampSettingsActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeStoreActivity
import java.util.Locale

/**
 * Implements both MenuView and MenuLogger, so the presenter factory receives this one object
 * twice: once for display callbacks and once for logging callbacks.
 */
class SettingsActivity : ToolbarActivity(), MenuView, MenuLogger {
    /**
     * Set in onCreate before any presenter call. Every click listener reads this field when the
     * click happens, not when the listener is created, so it must be assigned before the first
     * click.
     */
    private lateinit var presenter: MenuPresenter
    /**
     * Tag passed to DebugLog when no installed app can handle a VIEW intent.
     */
    private val logTag = SettingsActivity::class.java.simpleName

    // お知らせ
    private lateinit var announcement: LinearLayout
    /**
     * Inner box of the announcement card. The private showAnnouncement switches its background
     * drawable between the info style and the emergency style.
     */
    private lateinit var announcementContent: LinearLayout
    private lateinit var announcementCategoryIcon: ImageView
    private lateinit var announcementCategory: TextView
    private lateinit var announcementTitle: TextView
    private lateinit var announcementDate: TextView

    // 配送通知エリア
    private lateinit var deliveryAnnounceArea: LinearLayout

    /**
     * Kept GONE until at least one recommend banner's icon has loaded; see showRecommendBanners
     * and addBannerView.
     */
    private lateinit var recommendArea: LinearLayout
    /**
     * Made visible by showYidInfo, which also fills the two text fields below, and hidden by
     * showLoginRequired.
     */
    private lateinit var loginYidArea: LinearLayout
    private lateinit var loginYidName: TextView
    private lateinit var loginYid: TextView

    /**
     * Card shared by showNormalMenu and showNewUserMenu. Each of those calls replaces the click
     * listener, so whichever ran last decides which presenter method a tap reaches.
     * hideFortuneCard hides it.
     */
    private lateinit var functionalArea: LinearLayout
    private lateinit var functionalBanner: ImageView

    /**
     * Bound in initViews to the status_ng label of the settings_delivery_menu_detail row.
     * showLoginMenu hides it and showLoginPage shows it.
     */
    private lateinit var noZodiac: TextView
    /**
     * Subject text of the linkage delivery row. showLinkageSuccess puts a check icon at its end,
     * and showLinkageFailed clears every compound drawable on it.
     */
    private lateinit var linkageDeliverySubject: TextView
    /**
     * Bound in initViews to the status_ng label of the settings_delivery_menu_item row.
     * showSubscribeMenu hides it and showMemberMenu shows it.
     */
    private lateinit var noWeatherLocal: TextView
    /**
     * Subject text of the LINE shared calendar row. showPremiumMenu adds the ic_discount icon at
     * its end, and showAdFree removes it.
     */
    private lateinit var lineSharedCalendarSubject: TextView

    /**
     * Outer area for the single campaign banner. It stays GONE until the banner icon loads, and it
     * is hidden again by showCampaignBanner or hideCampaignBanner.
     */
    private lateinit var campaignArea: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // clClient and spaceId are inherited fields. clClient is set before any presenter call so
        // that log callbacks find it ready; every log method here reaches it through ?., so
        // logging is skipped whenever it is null.
        clClient = SensBeaconLogger(this, "menu.top")
        spaceId = "YOUR_SPACE_ID"
        setContentView(R.layout.activity_settings)
        setToolbar(getString(R.string.settings_menu_toolbar_title))
        setBackBtn()

        // The activity is passed twice, once as the MenuView and once as the MenuLogger.
        presenter = PresenterFactory.createBackupPresenter(application, applicationContext, this, this)
        // Must run before the presenter calls below. Those calls may call back into view methods
        // that touch the lateinit fields, and an unset field would throw
        // UninitializedPropertyAccessException.
        initViews()

        // initialize is called before the load calls, so the presenter is set up before it starts
        // fetching announcement, campaign, login and delivery data.
        presenter.initialize()
        presenter.loadAnnouncement()
        presenter.loadCampaign()
        presenter.loadLoginInfo()
        presenter.refreshDeliveryInfo()
        presenter.startSync()
    }

    /**
     * Runs after onCreate on first show and again each time the user returns from a child screen.
     * The refresh calls let the presenter redraw login, announcement, campaign, delivery,
     * recommend and status-label state that may have changed on another screen.
     */
    override fun onResume() {
        super.onResume()
        presenter.refreshLoginState()
        presenter.refreshAnnouncement()
        presenter.refreshCampaign()
        presenter.refreshDeliveryState()
        presenter.refreshRecommend()
        presenter.onStateChanged()
        presenter.refreshNoZodiac()
    }

    override fun onBackPressed() {
        // Back is ignored while the window does not accept touches
        if ((window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
            super.onBackPressed()
        }
    }

    /**
     * Routes on requestCode only. resultCode and data are ignored, so a cancelled child screen
     * triggers the same refresh as a completed one. A code not listed falls through the when and
     * does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_LINKAGE_CALENDAR -> presenter.refreshDeliveryInfo()
            REQUEST_CODE_LINKAGE_RECONFIRM -> presenter.onLinkageStatesRequested()
            REQUEST_CODE_LINEDELIVERY -> presenter.refreshDeliveryInfo()
        }
    }

    /**
     * Looks up every view the MenuView callbacks use and fills each menu row. All rows reuse one
     * row layout with children named row_icon, details_subject and row_description, so each apply
     * block searches inside its own row to get that row's children.
     */
    private fun initViews() {
        // お知らせ
        announcement = findViewById<LinearLayout>(R.id.announcement_area).apply {
            setOnClickListener { presenter.onAnnouncementSelected() }
        }
        announcementCategoryIcon = announcement.findViewById(R.id.category_icon)
        announcementContent = announcement.findViewById(R.id.list_announcement)
        // The title id comes from the customlog module's R, imported as CustomLogR, not from this
        // app's R.
        announcementTitle = announcement.findViewById(CustomLogR.id.title)
        announcementCategory = announcement.findViewById(R.id.category)
        announcementDate = announcement.findViewById(R.id.date)

        // 配送通知エリア
        deliveryAnnounceArea = findViewById(R.id.list_delivery_announce)

        loginYidArea = findViewById(R.id.login_yid_area)
        loginYidName = findViewById(R.id.yid_name)
        loginYid = findViewById(R.id.yid)

        functionalArea = findViewById(R.id.functional_menu_area)
        // Looked up inside functionalArea, so only a banner within that card matches.
        functionalBanner = functionalArea.findViewById(R.id.setting_functional_banner)

        campaignArea = findViewById(R.id.campaign_area)

        // ここからメニューリスト
        findViewById<LinearLayout>(R.id.settings_delivery_menu).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_delivery)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_COOPDRV_title)
            findViewById<TextView>(R.id.row_description).setText(R.string.settings_menu_COOPDRV_desp)
            setOnClickListener { presenter.onSettingsMenuClicked() }
        }
        findViewById<LinearLayout>(R.id.settings_line_shared_calendar).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_line_shared_calendar)
            // A reference is kept so that showPremiumMenu and showAdFree can change this row's end
            // icon later.
            lineSharedCalendarSubject = findViewById<TextView>(R.id.details_subject).apply {
                setText(R.string.settings_menu_LINE_SHARED_CALENDAR_title)
            }
            findViewById<TextView>(R.id.row_description).setText(R.string.settings_menu_LINE_SHARED_CALENDAR_desp)
            setOnClickListener { presenter.onCouponClicked() }
        }
        findViewById<LinearLayout>(R.id.settings_calendar_share).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_cal_share)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_CALENDAR_SHARE_title)
            findViewById<TextView>(R.id.row_description).setText(R.string.settings_menu_CALENDAR_SHARE_desp)
            setOnClickListener { presenter.onCalendarShareClick() }
        }
        findViewById<LinearLayout>(R.id.settings_linkage_delivery_details).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_linkage)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_LINKAGE_DELIVERY_details_title)
            findViewById<TextView>(R.id.row_description).setText(R.string.settings_menu_LINKAGE_DELIVERY_details_desp)
            linkageDeliverySubject = findViewById(R.id.details_subject) // ステータス変更時に更新する
            // View.findViewById checks the view's own id before its children. Inside the row's own
            // apply, this call returns the row itself, so the listener covers the whole row, just
            // as in the other rows.
            findViewById<LinearLayout>(R.id.settings_linkage_delivery_details).setOnClickListener { presenter.onMapClicked() }
        }
        findViewById<LinearLayout>(R.id.settings_campaign_banners_open).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_banners_open)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_TOP_BANNER_title)
            findViewById<TextView>(R.id.row_description).setText(R.string.settings_menu_TOP_BANNER_desp)
            findViewById<LinearLayout>(R.id.settings_campaign_banners_open).setOnClickListener { presenter.onBannerOpenClick() }
        }
        findViewById<LinearLayout>(R.id.settings_app_linkage).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_yapp)
            findViewById<TextView>(R.id.details_subject).setText(R.string.app_name)
            findViewById<TextView>(R.id.row_description).setText(R.string.settings_menu_APP_LINKAGE_desp)
            setOnClickListener { presenter.onPrivacyClicked() }
        }
        findViewById<LinearLayout>(R.id.settings_settings_menu).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_settings)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_SETTINGS_title)
            findViewById<TextView>(R.id.row_description).setText(R.string.settings_menu_SETTINGS_desp)
            setOnClickListener { presenter.onTopRefresh() }
        }
        findViewById<LinearLayout>(R.id.settings_calendar_menu).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_reminder)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_REMINDER_title)
            findViewById<TextView>(R.id.row_description).setText(R.string.settings_menu_REMINDER_desp)
            setOnClickListener { presenter.onFeedbackClicked() }
        }
        findViewById<LinearLayout>(R.id.settings_recommend_menu).apply {
            setOnClickListener { presenter.onHelpClicked() }
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_recommend)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_RECOMMEND_title)
            findViewById<TextView>(R.id.row_description).setText(R.string.settings_menu_RECOMMEND_desp)
        }
        findViewById<LinearLayout>(R.id.settings_delivery_menu_item).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_delivery_item)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_DELIVERY_ITEM_title)
            findViewById<TextView>(R.id.row_description).setText(R.string.settings_menu_DELIVERY_ITEM_desp)
            setOnClickListener { presenter.onDeliveryItemClick() }
            // Keeps this row's status_ng label as noWeatherLocal. Setting the text here does not
            // change visibility; showSubscribeMenu and showMemberMenu control that.
            noWeatherLocal = findViewById<TextView>(R.id.status_ng).apply {
                setText(R.string.settings_menu_DELIVERY_STATUS)
            }
        }
        findViewById<LinearLayout>(R.id.settings_delivery_menu_detail).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_detail)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_DELIVERY_DETAIL_title)
            findViewById<TextView>(R.id.row_description).setText(R.string.settings_menu_DELIVERY_DETAIL_desp)
            setOnClickListener { presenter.onStartupCheck() }
            // Same pattern as the previous row: this row's status_ng label becomes noZodiac, and
            // showLoginMenu and showLoginPage toggle it.
            noZodiac = findViewById<TextView>(R.id.status_ng).apply {
                setText(R.string.settings_menu_DELIVERY_STATUS)
            }
        }
        // This row and the following rows set no row_description, so that child keeps whatever
        // text the row layout defines.
        findViewById<LinearLayout>(R.id.settings_zodiac_menu).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_zodiac)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_ZODIAC_title)
            setOnClickListener { presenter.onSubscriptionClicked() }
        }
        findViewById<LinearLayout>(R.id.settings_ast).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_ast)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_AST_title)
            setOnClickListener { presenter.onLogoutClicked() }
        }
        findViewById<LinearLayout>(R.id.settings_terms_menu).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_term)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_THM_title)
            setOnClickListener { presenter.onTermsClicked() }
        }
        findViewById<LinearLayout>(R.id.settings_stamp_menu).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_stamp)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_STAMP_title)
            setOnClickListener { presenter.onGuideClicked() }
        }
        findViewById<LinearLayout>(R.id.settings_info_menu).apply {
            findViewById<ImageView>(R.id.row_icon).setImageResource(R.drawable.ic_list_menu_info)
            findViewById<TextView>(R.id.details_subject).setText(R.string.settings_menu_INFO_USE_title)
            setOnClickListener { presenter.onWebClicked() }
        }
        // Close button for the campaign banners. The presenter decides what happens next, for
        // example calling hideCampaignBanner.
        findViewById<ImageView>(R.id.settings_campaign_banners_close_button).apply {
            setOnClickListener { presenter.onBannerCloseClick() }
        }

        // Assigned last. Nothing in initViews reads this field, so the order does not matter
        // within this method.
        recommendArea = findViewById(R.id.recommend_area)
    }

    override fun logAppLaunch() {
        clClient?.logClick(MenuItemCode.CAMPAIGN)
    }

    /**
     * Sends a page view rather than a click, unlike the other clClient log methods.
     */
    override fun logBack() {
        clClient?.logPageView()
    }

    override fun showLoginMenu() {
        noZodiac.visibility = View.GONE
    }

    override fun showNormalMenu() {
        functionalArea.visibility = View.VISIBLE
        functionalArea.setOnClickListener { presenter.onHelpLinkClicked() }
        functionalBanner.setImageResource(R.drawable.bnr_normal)
    }

    override fun showNewUserMenu() {
        functionalArea.visibility = View.VISIBLE
        functionalArea.setOnClickListener { presenter.onApplicationLinkClicked() }
        functionalBanner.setImageResource(R.drawable.bnr_new)
    }

    override fun hideFortuneCard() {
        functionalArea.visibility = View.GONE
    }

    /**
     * Started for result under REQUEST_CODE_LINKAGE_RECONFIRM. When the user returns,
     * onActivityResult asks the presenter for linkage states.
     */
    override fun openMyPage() {
        val url = LinkageCalendarWebViewActivity.newIntentFromLinkageSagawa(this)
        startActivityForResult(url, REQUEST_CODE_LINKAGE_RECONFIRM)
    }

    override fun logWebTap() {
        clClient?.logClick(MenuItemCode.COOPMAL)
    }

    /**
     * Opens referrer as any URI with ACTION_VIEW. If no installed app can handle it, the
     * ActivityNotFoundException is logged through DebugLog and the user stays on this screen.
     */
    override fun launchMarketUrl(referrer: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).also {
                it.data = Uri.parse(referrer)
            }
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            DebugLog.warnWithThrowable(logTag, "", e)
        }
    }

    override fun showLoginPage() {
        noZodiac.visibility = View.VISIBLE
    }

    override fun logFeedbackView() {
        clClient?.logClick(MenuItemCode.COOPDRV)
    }

    override fun showAppHelp() {
        val intent = Intent(this, MailSettingsActivity::class.java)
        startActivity(intent)
    }

    override fun logHelpTap() {
        clClient?.logClick(MenuItemCode.REVIEW)
    }

    override fun logGuideTap() {
        clClient?.logClick(MenuItemCode.STAMP)
    }

    override fun logTermsTap() {
        clClient?.logClick(MenuItemCode.THM)
    }

    override fun logPrivacyTap() {
        clClient?.logClick(MenuItemCode.COOPINH)
    }

    override fun logMenuSelect() {
        clClient?.logClick(MenuItemCode.FRTNE)
    }

    override fun logAnnouncementTap() {
        clClient?.logClick(MenuItemCode.ATTNTION)
    }

    /**
     * Builds a market URI from this app's own package name. It fails in the same logged, non-fatal
     * way as launchMarketUrl when no store app is installed.
     */
    override fun showOptions() {
        try {
            val intent = Intent(Intent.ACTION_VIEW).also {
                it.data = Uri.parse("market://details?id=" + application.packageName)
            }
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            DebugLog.warnWithThrowable(logTag, "", e)
        }
    }

    override fun logFeedbackTap() {
        clClient?.logClick(MenuItemCode.EVECAL)
    }

    /**
     * Uses REQUEST_CODE_LINKAGE_CALENDAR, so on return onActivityResult calls refreshDeliveryInfo.
     * showSettingsMenu shares this code with a different intent.
     */
    override fun showMapPage() {
        startActivityForResult(LinkageCalendarActivity.newMailIntent(this), REQUEST_CODE_LINKAGE_CALENDAR)
    }

    override fun logHelpView() {
        // Shares its action code with logSettingsTap; only the label differs, "normal" here and
        // "new" there. logHomeOpen and logNewUserTap form the same pair for the show action.
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_FUNCTIONAL_APPEAL_CLICK, "normal")
    }

    override fun logSettingsTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_FUNCTIONAL_APPEAL_CLICK, "new")
    }

    override fun logHomeOpen() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_FUNCTIONAL_APPEAL_SHOW, "normal")
    }

    override fun logSearchTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_DELIVERY_YAMATO_EXPIRED_CELL, "tap")
    }

    /**
     * Same request code as showMapPage, so the result handling is the same even though the
     * launched intent differs.
     */
    override fun showSettingsMenu() {
        startActivityForResult(LinkageCalendarActivity.newDeliveryIntent(this), REQUEST_CODE_LINKAGE_CALENDAR)
    }

    override fun logSagawaTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_DELIVERY_SAGAWA_NEAR_EXPIRATION_CLOSE_BUTTON, "tap")
    }

    override fun logNewUserTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_FUNCTIONAL_APPEAL_SHOW, "new")
    }

    override fun logPackageTap(pkgName: String) {
        clClient?.logOneEventValue(BannerEventCode.SETBANR1_CLICK, pkgName)
    }

    override fun showTopBanner() {
        startActivity(AssistSettingWebViewActivity.createIntent(this))
    }

    /**
     * Sends a one-based position, so the first banner, index 0, is logged as "1". The button code
     * is lower-cased with Locale.ENGLISH, so the label stays the same on devices whose locale has
     * special casing rules, such as Turkish.
     */
    override fun logPositionTap(position: Int) {
        clClient?.logClickWithTarget(
            "app",
            MenuItemCode.BTN.toString().lowercase(Locale.ENGLISH),
            (position + 1).toString()
        )
    }

    override fun logCampaignTap() {
        clClient?.logClick(MenuItemCode.REQ)
    }

    /**
     * Same request code as openMyPage, so both screens lead to onLinkageStatesRequested on return.
     */
    override fun refreshHome() {
        val url = LinkageCalendarWebViewActivity.newIntentFromLinkageYamato(this)
        startActivityForResult(url, REQUEST_CODE_LINKAGE_RECONFIRM)
    }

    /**
     * Info style: yellow box, yellow icon, the info category label and the yellow1 color.
     */
    override fun showAnnouncement(textMsg: String?, date: String?) {
        showAnnouncement(
            textMsg,
            date,
            R.drawable.announcement_yellow_box,
            R.drawable.ic_announcement_yellow,
            R.string.announcement_category_info,
            R.color.yellow1
        )
    }

    /**
     * Emergency style: red box, red icon, the emergency category label and the red color.
     */
    override fun showAnnouncementMessage(textMsg: String?, date: String?) {
        showAnnouncement(
            textMsg,
            date,
            R.drawable.announcement_red_box,
            R.drawable.ic_announcement_red,
            R.string.announcement_category_emergency,
            R.color.red
        )
    }

    override fun showLoginRequired() {
        loginYidArea.visibility = View.GONE
    }

    override fun logLinkageExpired() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_DELIVERY_SAGAWA_EXPIRED_CELL, "show")
    }

    /**
     * Hides the same view held in announcement, looked up again by id. A later showAnnouncement
     * call makes it visible again.
     */
    override fun showAnnouncementError() {
        findViewById<LinearLayout>(R.id.announcement_area).visibility = View.GONE
    }

    /**
     * No index is passed, so the default -1 appends this notice after any already shown.
     */
    override fun showLinkageExpired() {
        addSagawaDeliveryAnnounce(presenter::clickSagawaExpired, presenter::clickSagawaExpiredClose, R.string.linkage_delivery_cell_title_expired, R.string.linkage_delivery_linkage_icon_expired)
    }

    /**
     * Removes every delivery notice added by addDeliveryItem and hides the container. The next
     * addDeliveryItem call makes the container visible again.
     */
    override fun hideLoading() {
        deliveryAnnounceArea.removeAllViews()
        deliveryAnnounceArea.visibility = View.GONE
    }

    override fun logSearchView() {
        clClient?.logClick(MenuItemCode.USEINF)
    }

    override fun showLinkageNearExpirationDialog() {
        addYamatoDeliveryAnnounce(presenter::clickYamatoNearExpiration, presenter::clickYamatoNearExpirationClose, R.string.linkage_delivery_cell_title_expired_soon, R.string.linkage_delivery_linkage_icon_expired_soon)
    }

    override fun logYamatoLoad() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_DELIVERY_YAMATO_EXPIRED_CLOSE_BUTTON, "tap")
    }

    /**
     * Clears all four compound drawables, which removes the check icon set by showLinkageSuccess.
     */
    override fun showLinkageFailed() {
        linkageDeliverySubject.setCompoundDrawables(null, null, null, null)
    }

    /**
     * Inflates one delivery notice and inserts it into deliveryAnnounceArea at index. Per
     * ViewGroup.addView, -1 appends at the end and 0 puts the notice first. name, number and state
     * are string resource ids, and color is a color resource id used for the divider.
     */
    private fun addDeliveryItem(onClick: () -> Unit, onClose: () -> Unit, imageUrl: String, name: Int, number: Int, state: Int, color: Int, index: Int) {
        val layout = layoutInflater.inflate(R.layout.view_delivered_item, null)
        layout.setOnClickListener { onClick() }
        val image = layout.findViewById<ImageView>(R.id.detail_information_item_icon)
        ImageLoader.load(this, imageUrl, image, false)

        val item = layout.findViewById<TextView>(R.id.detail_information_item)
        item.setText(number)
        val orderNum = layout.findViewById<TextView>(R.id.detail_information_order_number)
        orderNum.setText(name)
        val stateView = layout.findViewById<TextView>(R.id.detail_information_state)
        stateView.setText(state)
        layout.findViewById<View>(R.id.delivered_item_divider).setBackgroundColor(ContextCompat.getColor(this, color))

        val close = layout.findViewById<ImageView>(R.id.detail_information_close)
        // Closing removes only this notice, then runs onClose. The container stays visible even if
        // it becomes empty; in this class, only hideLoading hides it.
        close.setOnClickListener {
            deliveryAnnounceArea.removeView(layout)
            onClose()
        }

        deliveryAnnounceArea.visibility = View.VISIBLE
        deliveryAnnounceArea.addView(layout, index)
    }

    /**
     * Supplies a fixed icon URL, the availability label and the sakawa_badge divider color. index
     * defaults to -1, which appends; hideLinkageExpired passes 0.
     */
    private fun addSagawaDeliveryAnnounce(onClick: () -> Unit, onClose: () -> Unit, name: Int, status: Int, index: Int = -1) {
        addDeliveryItem(onClick, onClose, "https://img.example/images/ext-cooperation/img/deliver/icon/002/96x96.png", name, R.string.linkage_delivery_linkage_available_sagawa, status, R.color.sakawa_badge, index)
    }

    /**
     * Same as addSagawaDeliveryAnnounce, but with its own icon URL, the availability label and the
     * yamato_badge color.
     */
    private fun addYamatoDeliveryAnnounce(onClick: () -> Unit, onClose: () -> Unit, name: Int, status: Int, index: Int = -1) {
        val imageUrl = "https://img.example/images/ext-cooperation/img/deliver/icon/001/text/96x96.png"
        addDeliveryItem(onClick, onClose, imageUrl, name, R.string.linkage_delivery_linkage_available_yamato, status, R.color.yamato_badge, index)
    }

    /**
     * Applies one color to the category, title and date. A null textMsg or date leaves the
     * previous text on screen while its color still changes.
     */
    private fun showAnnouncement(textMsg: String?, date: String?, backgroundBox: Int, category: Int, categoryName: Int, colorId: Int) {
        announcement.visibility = View.VISIBLE
        announcementContent.setBackgroundResource(backgroundBox)
        announcementCategoryIcon.setImageResource(category)
        announcementCategory.setText(categoryName)
        // Inside this apply, "this" is the resolved color int, which is reused for all three text
        // views.
        ContextCompat.getColor(applicationContext, colorId).apply {
            announcementCategory.setTextColor(this)
            textMsg?.also {
                announcementTitle.text = it
            }
            announcementTitle.setTextColor(this)
            date?.also {
                announcementDate.text = it
            }
            announcementDate.setTextColor(this)
        }
    }

    /**
     * Appends a near-expiration notice using the same builder as showLinkageExpired, with the
     * "expired soon" strings.
     */
    override fun showLinkageNearExpiration() {
        addSagawaDeliveryAnnounce(presenter::clickSagawaNearExpiration, presenter::clickSagawaNearExpirationClose, R.string.linkage_delivery_cell_title_expired_soon, R.string.linkage_delivery_linkage_icon_expired_soon)
    }

    override fun showLinkageExpiredDialog() {
        addYamatoDeliveryAnnounce(presenter::clickYamatoExpired, presenter::clickYamatoExpiredClose, R.string.linkage_delivery_cell_title_expired, R.string.linkage_delivery_linkage_icon_expired)
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the icon is first given
     * a square size from the dimen. If getDrawable returns null, the end slot is simply cleared.
     */
    override fun showLinkageSuccess() {
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_check)?.also {
            val size = resources.getDimensionPixelSize(R.dimen.online_consultation_subject_drawable_padding)
            it.setBounds(0, 0, size, size)
        }
        linkageDeliverySubject.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Hands the subscription to the base activity's clearDisposableOnDestroy, tying its disposal
     * to this activity's destruction.
     */
    override fun setDisposable(disposable: Disposable) {
        clearDisposableOnDestroy(disposable)
    }

    override fun showYidInfo(yid: String, name: String) {
        loginYidArea.visibility = View.VISIBLE
        loginYidName.text = name
        loginYid.text = yid
    }

    override fun logYamatoTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_DELIVERY_YAMATO_NEAR_EXPIRATION_CLOSE_BUTTON, "tap")
    }

    override fun showGuide() {
        val intent = InfoSettingsActivity.newIntent(this)
        startActivity(intent)
    }

    override fun showStartupCheck() {
        startActivity(WeatherSettingsActivity.createIntent(this))
    }

    override fun logTopRefresh() {
        clClient?.logClick(MenuItemCode.SET)
    }

    override fun showAdFree() {
        // Uses the intrinsic-bounds variant, which, unlike showLinkageSuccess, needs no manual
        // setBounds.
        lineSharedCalendarSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    override fun logMenuTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_DELIVERY_SAGAWA_EXPIRED_CELL, "tap")
    }

    override fun hideCampaignBanner() {
        campaignArea.visibility = View.GONE
    }

    override fun openSettings() {
        startActivity(FAQSettingsActivity.newIntentForTopPage(this))
    }

    override fun logLinkageNear() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_DELIVERY_SAGAWA_NEAR_EXPIRATION_CELL, "show")
    }

    override fun logCouponTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_TOP_LINE_SHARED_CALENDAR_CELL, "tap")
    }

    override fun showNewsDetail() {
        startActivity(LinkageCalendarActivity.newInhouseIntent(this))
    }

    /**
     * Clears the container and adds exactly one banner. campaignArea is hidden first and becomes
     * visible only when the icon loads, so a failed load leaves the area hidden with no banner in
     * it.
     */
    override fun showCampaignBanner(bannerData: BannerDataGson) {
        campaignArea.visibility = View.GONE
        val bannerContainer = findViewById<LinearLayout>(R.id.banners_list_area).also {
            it.removeAllViews()
        }
        addBannerView(
            bannerContainer,
            bannerData,
            {
                // A tap passes the banner's pkgName and referrer to the presenter, which can then
                // call openInstalledApp or launchMarketUrl.
                presenter.onAppLaunched(bannerData.pkgName, bannerData.referrer)
            },
            {
                presenter.onBannerClicked(bannerData)
                campaignArea.visibility = View.VISIBLE
            })
    }

    override fun logLinkageNearExpiration() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_DELIVERY_YAMATO_NEAR_EXPIRATION_CELL, "show")
    }

    override fun showCouponPage() {
        startActivity(SettingsDetailsActivity.createIntent(this))
    }

    /**
     * Rebuilds the list on every call. recommendArea is hidden first and becomes visible when the
     * first banner's icon loads. An empty list, or a list where every load fails, leaves the area
     * hidden.
     */
    override fun showRecommendBanners(bannerData: List<BannerDataGson>) {
        recommendArea.visibility = View.GONE
        val arealist = findViewById<LinearLayout>(R.id.recommend_banners_list_area).also {
            it.removeAllViews()
        }

        for ((position, banner) in bannerData.withIndex()) {
            addBannerView(
                arealist,
                banner,
                {
                    // position is the zero-based index in bannerData. Banners removed after a
                    // failed load keep their original index, so positions can skip numbers on
                    // screen.
                    presenter.onItemSelected(position, banner.pkgName, banner.referrer)
                },
                {
                    presenter.onBannerClicked(banner)
                    // Later successful loads find the area already VISIBLE, so it is set only once
                    // per rebuild.
                    if (recommendArea.visibility != View.VISIBLE) {
                        recommendArea.visibility = View.VISIBLE
                    }
                })
        }
    }

    /**
     * Adds the banner view to parent right away but hidden, so on-screen order follows call order
     * even though icons finish loading in any order. onSuccess reveals the banner and runs
     * onShownListener; onError removes it from parent.
     */
    private fun addBannerView(parent: ViewGroup, banner: BannerDataGson, onClickListener: () -> Unit, onShownListener: () -> Unit) {
        // Inflated against parent with attachToParent false, so the layout params come from
        // parent's type, while the addView call below does the actual attaching.
        val layout = layoutInflater.inflate(R.layout.banner_view, parent, false).apply {
            visibility = View.GONE
            setOnClickListener { onClickListener() }
            findViewById<TextView>(R.id.banner_title).text = banner.title
            findViewById<TextView>(R.id.banner_msg).text = banner.msg
        }

        // The banner is shown only once its icon has loaded
        val loadCallback = object : ImageLoadCallback {
            override fun onSuccess() {
                layout.visibility = View.VISIBLE
                onShownListener()
            }
            // On error, the banner is removed and onShownListener never runs, so no shown callback
            // is reported for a banner the user never saw.
            override fun onError(e: Exception?) {
                parent.removeView(layout)
            }
        }

        parent.addView(layout)
        ImageLoader.load(applicationContext, banner.iconUrl, layout.findViewById<ImageView>(CustomLogR.id.icon), loadCallback)
    }

    override fun hideTopBanner() {
        startActivity(SettingsUsageInformationActivity.createIntent(this))
    }

    override fun hideAdBanner() {
        startActivity(LineSharedCalendarActivity.newIntent(this))
    }

    override fun showFeedback() {
        val intent = EventCalendarServiceActivity.createIntent(this)
        startActivity(intent)
    }

    override fun logLinkageExpiredTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_DELIVERY_YAMATO_EXPIRED_CELL, "show")
    }

    override fun showPremiumMenu() {
        lineSharedCalendarSubject.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_discount), null)
    }

    override fun showSearch() {
        val intent = StampSettingsActivity.newIntent(this)
        startActivity(intent)
    }

    /**
     * Uses REQUEST_CODE_LINEDELIVERY, so returning from this screen refreshes delivery info.
     */
    override fun showAnnouncementTitle(url: String) {
        startActivityForResult(InfoSettingsActivity.newIntent(this, url), REQUEST_CODE_LINEDELIVERY)
    }

    override fun logMapTap() {
        clClient?.logClick(MenuItemCode.AST)
    }

    override fun logOptionView() {
        clClient?.logClick(MenuItemCode.INF)
    }

    override fun logNewsTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_DELIVERY_YAMATO_NEAR_EXPIRATION_CELL, "tap")
    }

    /**
     * If no app can handle the URI, the exception is caught and nothing is logged, unlike
     * launchMarketUrl and showOptions.
     */
    override fun showAppealCard(url: String) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }

    override fun showCampaign() {
        val intent = Intent(this, ThemeStoreActivity::class.java)
        startActivity(intent)
    }

    override fun logSagawaLoad() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_DELIVERY_SAGAWA_EXPIRED_CLOSE_BUTTON, "tap")
    }

    override fun showPurchase() {
        startActivity(FortuneSettingsActivity.newIntent(this))
    }

    override fun logOptionTap() {
        clClient?.logClick(MenuItemCode.QA)
    }

    override fun updateTheme() {
        super.updateTheme()
    }

    override fun hideRecommendBanners() {
        recommendArea.visibility = View.GONE
    }

    override fun showSubscribeMenu() {
        noWeatherLocal.visibility = View.GONE
    }

    override fun logPremiumTap() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.MENU_DELIVERY_SAGAWA_NEAR_EXPIRATION_CELL, "tap")
    }

    override fun showMemberMenu() {
        noWeatherLocal.visibility = View.VISIBLE
    }

    /**
     * Passes index 0, so this expired notice goes first, ahead of notices already in the
     * container.
     */
    override fun hideLinkageExpired() {
        addSagawaDeliveryAnnounce(presenter::clickSagawaExpired, presenter::clickSagawaExpiredClose, R.string.linkage_delivery_cell_title_expired, R.string.linkage_delivery_linkage_icon_expired, 0)
    }

    override fun logBannerTap(pkgName: String) {
        clClient?.logOneEventValue(BannerEventCode.VBANR1_VIEW, pkgName)
    }

    override fun openInstalledApp(pkg: String) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. In that case nothing starts and nothing is reported.
        packageManager.getLaunchIntentForPackage(pkg)?.let { startActivity(it) }
    }

    override fun logMypageTap() {
        clClient?.logClick(MenuItemCode.WTHSET)
    }

    /**
     * The request codes must stay distinct for onActivityResult to route results: 1001 and 1002
     * both lead to refreshDeliveryInfo, and 1000 leads to onLinkageStatesRequested.
     */
    companion object Launcher {
        private const val REQUEST_CODE_LINKAGE_CALENDAR = 1001
        private const val REQUEST_CODE_LINKAGE_RECONFIRM = 1000
        private const val REQUEST_CODE_LINEDELIVERY = 1002

        /**
         * Returns a plain explicit intent with no extras, since onCreate reads nothing from the
         * intent.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }

        /** [newIntent] under the name the older month screen calls. */
        @JvmStatic
        fun createIntent(context: Context): Intent = newIntent(context)
    }
}
