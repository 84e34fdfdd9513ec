/*
 * Shows a linkage settings screen for one of three LinkageViewType values taken from the launching
 * intent, and serves as both the LinkageView and the LinkageLogger of a presenter built by
 * PresenterFactory. The presenter drives the screen by calling the view methods. Those methods
 * fill in the mail, yamato and sagawa item rows, set their status labels, show or hide the
 * reconfirm banners, and start web view or settings activities. Taps on the rows are logged
 * through clClient and SensBeaconLogger and then passed back to presenter methods. initViews must
 * run before any presenter call, and the progress dialog is created and dismissed through the
 * shared tag "tag_progress_dialog".
 */
package jp.co.weltalin.android.ycalendar.linkage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import image.ImageLoader

import linkage.calendar.LinkageLogger
import linkage.calendar.LinkagePresenter
import linkage.calendar.LinkageView
import linkage.calendar.LinkageViewType
import linkage.calendar.ResumeHelper

import progress.ProgressDialogFragment

import java.util.Calendar

import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.presentation.linkage.LinkageInhouseWebViewActivity
import jp.co.weltalin.android.ycalendar.setting.DisplayCalendarSettingsActivity
import jp.co.weltalin.android.ycalendar.sync.promotion.SyncPromotionActivity
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

import io.reactivex.disposables.Disposable
import app.log2.EventCode
import app.log2.EventLogger
import app.tracking.ClickTarget
import app.tracking.SensBeaconLogger
import app.util.DateUtil
import app.util.IntentUtil
import app.calendar.model.Unixtime

/**
 * The companion factories build the launching intents, and each one puts the LinkageViewType extra
 * that onCreate requires.
 */
class LinkageCalendarActivity : ToolbarActivity(), LinkageView, LinkageLogger {
    /**
     * Created in onCreate once viewType is known. When onCreate finishes early, the platform skips
     * onStart and onResume, so they never reach this field while it is unset.
     */
    private lateinit var presenter: LinkagePresenter
    /**
     * Set once from the intent extra. onStart and onResume compare it with INHOUSE to decide
     * whether to send the beacon event and run ResumeHelper.
     */
    private lateinit var viewType: LinkageViewType

    /**
     * Row that opens display settings. Its visibility is toggled by showCountPositive and
     * showCountZero.
     */
    private lateinit var displaySettingLayout: LinearLayout

    /**
     * Mail row and its status label. setMailStatus writes to the label.
     */
    private lateinit var mailItemLayout: LinearLayout
    private lateinit var mailLinkageStatusText: TextView

    /**
     * Yamato row views. The reconfirm layout holds the alert text and button text that
     * showExpiredBanner and showExpiredDate rewrite.
     */
    private lateinit var yamatoItemLayout: LinearLayout
    private lateinit var yamatoReconfirmLayout: LinearLayout
    private lateinit var yamatoReconfirmAlertText: TextView
    private lateinit var yamatoReconfirmBtnText: TextView
    private lateinit var yamatoLinkageStatusText: TextView

    /**
     * Sagawa row views. The reconfirm layout holds the alert text and button text that
     * showExternalNearExpiration and showNearExpirationDate rewrite.
     */
    private lateinit var sagawaItemLayout: LinearLayout
    private lateinit var sagawaReconfirmLayout: LinearLayout
    private lateinit var sagawaReconfirmAlertText: TextView
    private lateinit var sagawaReconfirmBtnText: TextView
    private lateinit var sagawaLinkageStatusText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initViews looks up its ids.
        setContentView(R.layout.linkage_cal_activity)
        // Without a valid view type there is nothing to show.
        viewType = intent.getSerializableExtra(INTENT_KEY_VIEW_TYPE) as? LinkageViewType ?: run {
            finish()
            return
        }
        presenter = PresenterFactory.createPagerPresenter(application, this, this, viewType)
        // Views must be bound before the presenter calls below. Any presenter callback
        // writes into the lateinit view fields and would throw
        // UninitializedPropertyAccessException if they were still unset.
        initViews()
        presenter.logLinkageSettingClick()
        presenter.onViewTypeChanged(viewType)
        // clClient is nullable. Within this class it is assigned only by the three open methods,
        // so the page view is logged only if one of them has already run; otherwise the ?. call
        // skips it.
        clClient?.logPageView()
        setBackBtn()
    }

    override fun onResume() {
        super.onResume()
        // Reloads linkage state on every resume, so statuses refresh when the user comes back from
        // the web view and settings screens this activity starts.
        presenter.onLoadLinkage()
        // ResumeHelper runs only outside the INHOUSE view, and only when IntentUtil reports that
        // linkage notifications are enabled.
        if (viewType != LinkageViewType.INHOUSE && IntentUtil.isLinkageNotificationEnabled(this)) ResumeHelper.resume(this)
    }

    override fun onStart() {
        super.onStart()
        // The screen view is logged on every start. The beacon event below is skipped for INHOUSE,
        // using the same check as onResume.
        presenter.logScreenView()
        if (viewType != LinkageViewType.INHOUSE) {
            SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_LINKAGE_CAL.LINKAGE_CAL_LINKAGE_SHOW)
        }
    }

    override fun setDisposable(disposable: Disposable) {
        // Hands the presenter's subscription to the base activity's clearDisposableOnDestroy.
        clearDisposableOnDestroy(disposable)
    }

    /**
     * Each open method replaces clClient and spaceId, then sets the toolbar title and the header.
     * They share the same fields and views, so the last one called decides what is shown and
     * logged.
     */
    override fun openInhouseLinkage() {
        // clClient is replaced before anything logs through it, so later logPageView and logClick
        // calls go out under this page key.
        clClient = SensBeaconLogger(applicationContext, "setting.linkage.inhouse")
        spaceId = "YOUR_INHOUSE_SPACE_ID"
        setToolbar(resources.getString(R.string.linkage_inhouse_title))
        showInhouseHeader()
    }

    override fun openMailSettings() {
        clClient = SensBeaconLogger(applicationContext, "setting.linkage.delivery")
        spaceId = "YOUR_DELIVERY_SPACE_ID"
        setToolbar(resources.getString(R.string.linkage_delivery_title))
        showDeliveryHeader()
    }

    override fun openMailLinkage() {
        clClient = SensBeaconLogger(applicationContext, "setting.linkage.mail")
        spaceId = "YOUR_MAIL_SPACE_ID"
        setToolbar(resources.getString(R.string.linkage_mail_title))
        showMailHeader()
    }

    override fun openCalendarSettings() {
        // finish() removes this screen, so pressing back in the started activity does not return
        // here.
        startActivity(LinkageInhouseWebViewActivity.createIntent(this))
        finish()
    }

    override fun dismiss() {
        // As in openCalendarSettings, finish() takes this screen off the back stack once the next
        // activity starts.
        startActivity(SyncPromotionActivity.createIntent(this))
        finish()
    }

    /**
     * Makes the sagawa row visible and fills in its logo, title, note and help button, then wires
     * the row frame to onSagawaLpClick. clearLinkageState and showInternalLoading do the same for
     * the other two rows.
     */
    override fun showLoading() {
        sagawaItemLayout.visibility = View.VISIBLE
        ImageLoader.load(
            this,
            "https://cdn.example/images/ext-cooperation/img/deliver/icon/002/96x96.png",
            sagawaItemLayout.findViewById(R.id.linkage_logo),
            false
        )
        // The !! throws NullPointerException if the row layout has no linkage_text child.
        sagawaItemLayout.findViewById<TextView>(R.id.linkage_text)!!.setText(R.string.linkage_delivery_sagawa)
        sagawaItemLayout.findViewById<TextView>(R.id.linkage_description_text).apply {
            setText(R.string.linkage_item_sagawa_note)
            visibility = View.VISIBLE
        }
        sagawaItemLayout.findViewById<TextView>(R.id.linkage_help_btn).apply {
            setText(R.string.linkage_help_sagawa)
            // Inside apply, this is the TextView, so the activity has to be named with
            // this@LinkageCalendarActivity.
            setOnClickListener { onSagawaHelpClick(this@LinkageCalendarActivity, it) }
        }
        sagawaItemLayout.findViewById<View>(R.id.item_frame)!!.setOnClickListener {
            // This listener lambda has no receiver, so a plain this here is the activity.
            onSagawaLpClick(
                this,
                it
            )
        }
    }

    override fun hideLoading() {
        // Returns early once the activity is finishing, so no dialog is committed to a fragment
        // manager that is being torn down.
        if (isFinishing) return
        val progressDialogFragment =
            supportFragmentManager.findFragmentByTag("tag_progress_dialog") as ProgressDialogFragment?
        if (progressDialogFragment == null) {
            ProgressDialogFragment.ProgressDialogBuilder().run {
                setMessage(getString(R.string.network_load_text))
                build()
            }.showDialog(supportFragmentManager, "tag_progress_dialog")
        }
    }

    override fun showRetryMessage() {
        // Finds the dialog by the same tag used when it was shown.
        val progressDialogFragment =
            supportFragmentManager.findFragmentByTag("tag_progress_dialog") as ProgressDialogFragment?
        progressDialogFragment?.dismissAllowingStateLoss()
    }

    override fun showRetryButton() {
        // Opens a web view and leaves this screen on the back stack. The other
        // LinkageCalendarWebViewActivity launches below behave the same way.
        startActivity(LinkageCalendarWebViewActivity.createSagawaHelpIntent(this))
    }

    override fun showLinkedExternal() {
        // The default arguments give the neutral message color and a hidden status icon.
        setSagawaStatus(R.string.linkage_status_linked)
    }

    override fun showExternalLinked() {
        setYamatoStatus(R.string.linkage_status_linked)
    }

    override fun showNearExpirationBanner() {
        // Example: passes linkage_status_expiration with common_color_attention and View.VISIBLE,
        // so the label turns the attention color and the icon beside it appears.
        setSagawaStatus(
            R.string.linkage_status_expiration,
            R.color.common_color_attention,
            visibility = View.VISIBLE
        )
    }

    override fun showExternalNearExpiration(time: Unixtime) {
        // Uses the same alert text as showNearExpirationDate; only the button label and its
        // handler differ. setOnClickListener replaces any earlier handler, so whichever of the two
        // runs last decides what a tap does.
        sagawaReconfirmLayout.visibility = View.VISIBLE
        sagawaReconfirmAlertText.apply {
            // formatDate converts the Unixtime into the date string inserted into the alert text.
            text = getString(R.string.linkage_text_reconfirm_sagawa, formatDate(time))
        }
        sagawaReconfirmBtnText.apply {
            text = getString(R.string.linkage_btn_reconfirm)
            setOnClickListener { onSagawaReconfirmClick(this@LinkageCalendarActivity, it) }
        }
    }

    override fun showNearExpirationDate(time: Unixtime) {
        sagawaReconfirmLayout.visibility = View.VISIBLE
        sagawaReconfirmAlertText.apply {
            text = getString(R.string.linkage_text_reconfirm_sagawa, formatDate(time))
        }
        sagawaReconfirmBtnText.apply {
            text = getString(R.string.linkage_btn_renewal)
            setOnClickListener { onSagawaReagreeClick(this@LinkageCalendarActivity, it) }
        }
    }

    override fun hideNearExpiration() {
        // Same as showNearExpirationBanner except for the string: the label reads as expired, in
        // the attention color, with the icon shown.
        setSagawaStatus(
            R.string.linkage_status_expired,
            R.color.common_color_attention,
            visibility = View.VISIBLE
        )
    }

    override fun hideLinkedBanner() {
        // Example: linkage_status_expiration in common_color_attention, with the yamato status
        // icon made visible.
        setYamatoStatus(
            R.string.linkage_status_expiration,
            R.color.common_color_attention,
            visibility = View.VISIBLE
        )
    }

    override fun showExternalFail() {
        // Hides both the label and the icon. A later setYamatoStatus call makes the label visible
        // again and sets the icon from its own argument.
        yamatoLinkageStatusText.visibility = View.GONE
        val imageView = yamatoItemLayout.findViewById<ImageView>(R.id.linkage_status_icon)
        imageView.visibility = View.GONE
    }

    override fun showInternalFail() {
        // Sagawa counterpart of showExternalFail. setSagawaStatus undoes it.
        sagawaLinkageStatusText.visibility = View.GONE
        val imageView = sagawaItemLayout.findViewById<ImageView>(R.id.linkage_status_icon)
        imageView.visibility = View.GONE
    }

    override fun showLinkageActive() {
        // Hides only the sagawa reconfirm banner and leaves the status label as it is.
        sagawaReconfirmLayout.visibility = View.GONE
    }

    override fun clearLinkageState() {
        // Fills the yamato row the same way showLoading fills the sagawa row, except that the
        // description text is hidden instead of set.
        yamatoItemLayout.visibility = View.VISIBLE
        ImageLoader.load(
            this,
            "https://cdn.example/images/ext-cooperation/img/deliver/icon/001/text/96x96.png",
            yamatoItemLayout.findViewById(R.id.linkage_logo),
            false
        )
        yamatoItemLayout.findViewById<TextView>(R.id.linkage_text)!!.setText(R.string.linkage_delivery_yamato)
        // The !! throws if the row has no linkage_description_text child.
        yamatoItemLayout.findViewById<TextView>(R.id.linkage_description_text)!!.visibility = View.GONE
        yamatoItemLayout.findViewById<TextView>(R.id.linkage_help_btn).apply {
            setText(R.string.linkage_help_yamato)
            setOnClickListener { onYamatoHelpClick(this@LinkageCalendarActivity, it) }
        }
        yamatoItemLayout.findViewById<View>(R.id.item_frame)!!.setOnClickListener {
            onYamatoLpClick(
                this,
                it
            )
        }
    }

    override fun showExpiredBanner(time: Unixtime) {
        // Uses the same alert text as showExpiredDate. The button label and handler differ, and
        // the last call decides which handler is attached.
        yamatoReconfirmLayout.visibility = View.VISIBLE
        yamatoReconfirmAlertText.apply {
            text = getString(R.string.linkage_text_reconfirm_yamato, formatDate(time))
        }
        yamatoReconfirmBtnText.apply {
            text = getString(R.string.linkage_btn_reconfirm)
            setOnClickListener { onYamatoReconfirmClick(this@LinkageCalendarActivity, it) }
        }
    }

    override fun showExpiredDate(time: Unixtime) {
        yamatoReconfirmLayout.visibility = View.VISIBLE
        yamatoReconfirmAlertText.apply {
            text = getString(R.string.linkage_text_reconfirm_yamato, formatDate(time))
        }
        yamatoReconfirmBtnText.apply {
            text = getString(R.string.linkage_btn_renewal)
            setOnClickListener { onYamatoReagreeClick(this@LinkageCalendarActivity, it) }
        }
    }

    /**
     * Example: linkage_status_expired in common_color_attention, with the yamato icon visible.
     */
    override fun hideExpiredBanner() {
        setYamatoStatus(
            R.string.linkage_status_expired,
            R.color.common_color_attention,
            visibility = View.VISIBLE
        )
    }

    override fun hideLinkageProgress() {
        // Hides only the yamato reconfirm banner.
        yamatoReconfirmLayout.visibility = View.GONE
    }

    override fun showNotLinkedInfo() {
        startActivity(LinkageCalendarWebViewActivity.newIntentFromLinkageSagawa(this))
    }

    override fun showLinkageDetail() {
        startActivity(LinkageCalendarWebViewActivity.createYamatoLpIntent(this))
    }

    override fun showLinkageHelpPage() {
        startActivity(LinkageCalendarWebViewActivity.createYamatoHelpIntent(this))
    }

    override fun finishView() {
        startActivity(LinkageCalendarWebViewActivity.newIntentFromLinkageYamato(this))
    }

    override fun showExternalNoLinkage() {
        // Default arguments apply: neutral color and hidden icon.
        setYamatoStatus(R.string.linkage_status_none)
    }

    override fun showInternalNoLinkage() {
        setMailStatus(R.string.linkage_status_none)
    }

    override fun showNoLinkageAlert() {
        setSagawaStatus(R.string.linkage_status_none)
    }

    override fun showInternalLoading() {
        // Fills the mail row the same way, with the description hidden.
        mailItemLayout.visibility = View.VISIBLE
        ImageLoader.load(
            this,
            "https://cdn.example/dl/apppkgcal/res/ja/other/linkage_cal_icon_mail.png",
            mailItemLayout.findViewById(R.id.linkage_logo),
            false
        )
        mailItemLayout.findViewById<TextView>(R.id.linkage_text)!!.setText(R.string.linkage_mail_text)
        mailItemLayout.findViewById<TextView>(R.id.linkage_description_text)!!.visibility = View.GONE
        mailItemLayout.findViewById<TextView>(R.id.linkage_help_btn).apply {
            setText(R.string.linkage_help_mail)
            setOnClickListener { onMailHelpClick(this@LinkageCalendarActivity, it) }
        }
        // There is no !! here. The platform type lets a missing id surface as a
        // NullPointerException at setOnClickListener.
        mailItemLayout.findViewById<View>(R.id.item_frame)
            .setOnClickListener { onMailLpClick(this, it) }
    }

    override fun showLinkageDialog() {
        startActivity(LinkageCalendarWebViewActivity.createMailLpIntent(this))
    }

    override fun showLinkageHelp() {
        // Opens the settings activity directly instead of through a web view factory.
        startActivity(Intent(this, DisplayCalendarSettingsActivity::class.java))
    }

    override fun openSettings() {
        startActivity(LinkageCalendarWebViewActivity.createMailHelpIntent(this))
    }

    override fun showInternalLinked() {
        setMailStatus(R.string.linkage_status_linked)
    }

    override fun showCountPositive() {
        // The display setting row stays visible until showCountZero is called, so its state
        // follows whichever of the two ran last.
        displaySettingLayout.visibility = View.VISIBLE
    }

    override fun showCountZero() {
        displaySettingLayout.visibility = View.GONE
    }

    override fun showInternalError() {
        setMailStatus(R.string.linkage_status_mail_error)
    }

    override fun logSettingsTap() {
        // Each log method sends one checkpoint event: an action code paired with "tap" for button
        // taps or "show" for banner impressions.
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.LINKAGE_DELIVERY_SAGAWA_RELINK_BUTTON,
            "tap"
        )
    }

    override fun logHelpTap() {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.LINKAGE_DELIVERY_YAMATO_RELINK_BUTTON,
            "tap"
        )
    }

    override fun logCloseTap() {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.LINKAGE_DELIVERY_YAMATO_REAGREE_BUTTON,
            "tap"
        )
    }

    override fun logLinkageCancel() {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.LINKAGE_DELIVERY_SAGAWA_REAGREE_BUTTON,
            "tap"
        )
    }

    override fun logNearExpirationBanner() {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.LINKAGE_DELIVERY_YAMATO_REAGREE_BUTTON,
            "show"
        )
    }

    override fun logNearExpirationDetail() {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.LINKAGE_DELIVERY_SAGAWA_REAGREE_BUTTON,
            "show"
        )
    }

    override fun logExpiredBanner() {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.LINKAGE_DELIVERY_YAMATO_RELINK_BUTTON,
            "show"
        )
    }

    override fun logExpiredDetail() {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.LINKAGE_DELIVERY_SAGAWA_RELINK_BUTTON,
            "show"
        )
    }

    override fun closeDialog() {
        // Opens the web view without finishing, so back returns to this screen.
        startActivity(LinkageCalendarWebViewActivity.createSagawaLpIntent(this))
    }

    private fun initViews() {
        // The item rows share a layout with the same child ids, so each child is looked up inside
        // its own row. A findViewById on the activity would return only the first match.
        displaySettingLayout = findViewById(R.id.display_setting_layout)
        // The lambda has no receiver, so this is the activity passed to the handler.
        displaySettingLayout.setOnClickListener { onDisplaySettingClick(this, it) }
        mailItemLayout = findViewById(R.id.linkage_item_mail)
        mailLinkageStatusText = mailItemLayout.findViewById(R.id.linkage_status_text)
        yamatoItemLayout = findViewById(R.id.linkage_item_yamato)
        yamatoReconfirmLayout = findViewById(R.id.content_linkage_relink_yamato)
        // The two reconfirm layouts also share child ids, which is why both lookups are scoped to
        // their own layout.
        yamatoReconfirmAlertText = yamatoReconfirmLayout.findViewById(R.id.alert_text_linkage_delivery_relink)
        yamatoReconfirmBtnText = yamatoReconfirmLayout.findViewById(R.id.button_text_linkage_delivery_relink)
        yamatoLinkageStatusText = yamatoItemLayout.findViewById(R.id.linkage_status_text)
        sagawaItemLayout = findViewById(R.id.linkage_item_sagawa)
        sagawaReconfirmLayout = findViewById(R.id.content_linkage_relink_sagawa)
        sagawaReconfirmAlertText = sagawaReconfirmLayout.findViewById(R.id.alert_text_linkage_delivery_relink)
        sagawaReconfirmBtnText = sagawaReconfirmLayout.findViewById(R.id.button_text_linkage_delivery_relink)
        sagawaLinkageStatusText = sagawaItemLayout.findViewById(R.id.linkage_status_text)
    }

    private fun formatDate(time: Unixtime): String {
        // The Calendar carries the device's default time zone, so the same millis value can become
        // a different calendar day on devices set to different zones before
        // DateUtil.formatJapaneseDate formats it.
        val calendar: Calendar = Calendar.getInstance().apply { setTimeInMillis(time.millis) }
        return DateUtil.formatJapaneseDate(calendar)
    }

    private fun onDisplaySettingClick(activity: LinkageCalendarActivity, v: View) {
        // Each click handler reaches clClient and presenter through the activity argument. Every
        // caller passes this, so it is always the current instance.
        activity.clClient?.logClick(ClickTarget.SYNDISP)
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_LINKAGE_CAL.LINKAGE_CAL_DISPLAY_SETTING_CLICK)
        // The display-setting tap is logged twice, once through clClient and once as a beacon
        // event, then forwarded to presenter.onRetryLoad.
        activity.presenter.onRetryLoad()
    }

    private fun showDeliveryHeader() {
        // All three header methods write the same two header views, so each one overwrites the
        // last.
        findViewById<ImageView>(R.id.header_image).setImageResource(R.drawable.img_face_01)
        findViewById<TextView>(R.id.header_text).setText(R.string.linkage_header_delivery)
    }

    private fun showMailHeader() {
        findViewById<ImageView>(R.id.header_image).setImageResource(R.drawable.img_face_03)
        findViewById<TextView>(R.id.header_text).setText(R.string.linkage_header_mail)
    }

    private fun showInhouseHeader() {
        findViewById<ImageView>(R.id.header_image).setImageResource(R.drawable.img_face_02)
        findViewById<TextView>(R.id.header_text).setText(R.string.linkage_header_inhouse)
    }

    private fun onMailHelpClick(activity: LinkageCalendarActivity, v: View) {
        // Logs the tap, then passes it to presenter.onBackPressed. The presenter decides what the
        // help tap leads to.
        activity.clClient?.logClick(ClickTarget.HPYMAIL)
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_LINKAGE_CAL.LINKAGE_CAL_MAIL_HELP_CLICK)
        activity.presenter.onBackPressed()
    }

    private fun onMailLpClick(activity: LinkageCalendarActivity, v: View) {
        // Logs the tap, then passes it to presenter.onLinkageButtonClicked.
        activity.clClient?.logClick(ClickTarget.CYMAIL)
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_LINKAGE_CAL.LINKAGE_CAL_MAIL_LP_CLICK)
        activity.presenter.onLinkageButtonClicked()
    }

    private fun setMailStatus(textRes: Int) {
        // Unlike the yamato and sagawa versions, this leaves the text color and the icon
        // untouched.
        mailLinkageStatusText.setText(textRes)
        mailLinkageStatusText.visibility = View.VISIBLE
    }

    private fun onSagawaHelpClick(activity: LinkageCalendarActivity, v: View) {
        // Logs the tap, then forwards it to presenter.onErrorRetry.
        activity.clClient?.logClick(ClickTarget.HPDLSGW)
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_LINKAGE_CAL.LINKAGE_CAL_SAGAWA_HELP_CLICK)
        activity.presenter.onErrorRetry()
    }

    private fun onSagawaLpClick(activity: LinkageCalendarActivity, v: View) {
        // Logs the tap, then forwards it to presenter.onDismissDialog.
        activity.clClient?.logClick(ClickTarget.CDELISGW)
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_LINKAGE_CAL.LINKAGE_CAL_SAGAWA_LP_CLICK)
        activity.presenter.onDismissDialog()
    }

    private fun onSagawaReconfirmClick(activity: LinkageCalendarActivity, v: View) {
        // The reconfirm and reagree taps go straight to the presenter without click or beacon
        // logging.
        activity.presenter.onSettingsClicked()
    }

    private fun onSagawaReagreeClick(activity: LinkageCalendarActivity, v: View) {
        activity.presenter.onLinkageInfoClicked()
    }

    /**
     * The label is always made visible, and only the icon follows the visibility argument.
     * Example: setSagawaStatus(R.string.linkage_status_none) shows the label in
     * common_color_message_3 and hides the icon.
     */
    private fun setSagawaStatus(
        textRes: Int,
        textColor: Int = R.color.common_color_message_3,
        visibility: Int = View.GONE
    ) {
        sagawaLinkageStatusText.setText(textRes)
        // ContextCompat.getColor resolves the color resource against the label's context, so it
        // works on all API levels.
        sagawaLinkageStatusText.setTextColor(ContextCompat.getColor(sagawaLinkageStatusText.context, textColor))
        sagawaLinkageStatusText.visibility = View.VISIBLE
        val imageView = sagawaItemLayout.findViewById<ImageView>(R.id.linkage_status_icon)
        imageView.visibility = visibility
    }

    private fun onYamatoHelpClick(activity: LinkageCalendarActivity, v: View) {
        // Logs the tap, then forwards it to presenter.onNotNowClicked.
        activity.clClient?.logClick(ClickTarget.HPDLYMT)
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_LINKAGE_CAL.LINKAGE_CAL_YAMATO_HELP_CLICK)
        activity.presenter.onNotNowClicked()
    }

    private fun onYamatoLpClick(activity: LinkageCalendarActivity, v: View) {
        // Logs the tap, then forwards it to presenter.onCalendarOpened.
        activity.clClient?.logClick(ClickTarget.CDELIYMT)
        SensBeaconLogger.logEvent(CustomLoggerEventManager.EXECUTE_LINKAGE_CAL.LINKAGE_CAL_YAMATO_LP_CLICK)
        activity.presenter.onCalendarOpened()
    }

    private fun onYamatoReconfirmClick(activity: LinkageCalendarActivity, v: View) {
        // As on the sagawa row, the reconfirm and reagree taps skip logging here.
        activity.presenter.onHelpClicked()
    }

    private fun onYamatoReagreeClick(activity: LinkageCalendarActivity, v: View) {
        activity.presenter.onCloseClicked()
    }

    /**
     * Yamato counterpart of setSagawaStatus, with the same defaults. Example:
     * setYamatoStatus(R.string.linkage_status_linked) gives the neutral color and a hidden icon.
     */
    private fun setYamatoStatus(
        textRes: Int,
        textColor: Int = R.color.common_color_message_3,
        visibility: Int = View.GONE
    ) {
        yamatoLinkageStatusText.setText(textRes)
        yamatoLinkageStatusText.setTextColor(ContextCompat.getColor(yamatoLinkageStatusText.context, textColor))
        yamatoLinkageStatusText.visibility = View.VISIBLE
        val imageView = yamatoItemLayout.findViewById<ImageView>(R.id.linkage_status_icon)
        imageView.visibility = visibility
    }

    companion object IntentFactory {
        /**
         * onCreate reads this key with getSerializableExtra. Enum values are Serializable, so the
         * view type survives the intent round trip.
         */
        private const val INTENT_KEY_VIEW_TYPE = "intent_key_view_type"

        /**
         * The three factories differ only in the LinkageViewType they store, and that value alone
         * selects the presenter's mode in onCreate.
         */
        fun newDeliveryIntent(context: Context): Intent {
            return Intent(context, LinkageCalendarActivity::class.java).apply {
                putExtra(INTENT_KEY_VIEW_TYPE, LinkageViewType.DELIVERY)
            }
        }

        fun newInhouseIntent(context: Context): Intent {
            return Intent(context, LinkageCalendarActivity::class.java).apply {
                putExtra(INTENT_KEY_VIEW_TYPE, LinkageViewType.INHOUSE)
            }
        }

        fun newMailIntent(context: Context): Intent {
            return Intent(context, LinkageCalendarActivity::class.java).apply {
                putExtra(INTENT_KEY_VIEW_TYPE, LinkageViewType.MAIL)
            }
        }
    }
}
