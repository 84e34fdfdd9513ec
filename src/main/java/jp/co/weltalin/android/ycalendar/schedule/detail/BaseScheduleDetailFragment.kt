/*
 * Abstract base for schedule detail screens: it builds a toolbar with back, edit, share and delete
 * buttons, forwards those clicks to a presenter of type P, and implements the view callbacks the
 * presenter drives, such as opening edit screens, links and map apps, showing toasts and delete
 * dialogs, and sending header logs through the tracker. The lifecycle order matters: onAttach
 * picks up the host as listener, onCreate reads the required transition argument, then the
 * subclass arguments, then creates tracker and presenter, and onCreateView inflates the subclass
 * layout, wires the toolbar and only then calls setupViews. Delete dialogs report back through
 * onActivityResult, keyed by the companion request codes. Edit, share and delete clicks share one
 * throttle, and Rx work handed over by setDisposable lives until the view is destroyed.
 */
package jp.co.weltalin.android.ycalendar.schedule.detail

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import app.common.CommonDialog
import app.display.drawableOf
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.location.Coordinate
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.recurrence2.RecurrenceEditMode
import app.reminder.model.Reminder
import app.schedule.log.EventDetailView
import app.schedule.log.DetailSection
import app.schedule.log.FolderFilterDialog
import app.schedule.log.LinkModuleBuilder
import app.schedule.log.MetaParamsBuilder
import app.schedule.log.ScheduleDetailBaseView
import app.schedule.log.ToolbarAction
import app.tracking.SensBeaconLogger
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.alarm.RecommendAlarmSettings
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.linkage.LinkageCalendarWebViewActivity
import jp.co.weltalin.android.ycalendar.schedule.ScheduleEditActivity
import jp.co.weltalin.android.ycalendar.setting.ShareDialog
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import recurrence.RecurrenceEditDialog
import ui.dialog.CustomDialogFragment
import java.net.URL

/**
 * Subclasses supply the tracker, presenter, layout id, argument parsing and view setup; everything
 * toolbar-related is handled here.
 */
abstract class BaseScheduleDetailFragment<P : ScheduleDetailView> : Fragment(),
    EventDetailView,
    ScheduleDetailBaseView {
    /**
     * Assigned in initViews during onCreateView, so any show/hide or title call made before the
     * view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarBackButton: ImageView
    private lateinit var toolbarEditButton: ImageView
    private lateinit var toolbarShareButton: ImageView
    private lateinit var toolbarDeleteButton: ImageView

    /**
     * Set only when the host context implements ScheduleDetailListener and cleared in onDetach, so
     * every call through it is skipped while it is null.
     */
    var listener: ScheduleDetailListener? = null
        private set
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Stays Other until onCreate replaces it from the required fragment argument.
     */
    var transitionFrom = ScheduleDetailActivity.TransitionSource.Other
        private set
    var tracker: SensBeaconLogger? = null
        private set
    /**
     * Builds the link lists sent by the header view logs further down.
     */
    val logParams = LinkModuleBuilder()
    val trackingKeys = MetaParamsBuilder()
    /**
     * Null until onCreate, so calls made through it before then do nothing.
     */
    var presenter: P? = null
        private set

    abstract fun createTracker(context: Context): SensBeaconLogger
    abstract fun createPresenter(context: Context): P
    abstract fun origLayoutId(): Int
    abstract fun setupViews(view: View, savedInstanceState: Bundle?)

    /**
     * Lets the host launch the edit activity for a result and react to back and delete actions.
     */
    interface ScheduleDetailListener {
        fun startEditForResult(intent: Intent, requestCode: Int)
        fun onDetailAction(resultCode: Int, action: ButtonAction)
    }

    enum class ButtonAction(val value: String) {
        Delete("delete"),
        Edit("edit"),
        Back("back"),
        Unspecified("unspecified");

        companion object {
            /**
             * Unknown strings never throw: "edit" gives Edit, while "foo" or "" fall back to
             * Unspecified.
             */
            fun fromValue(value: String): ButtonAction {
                return values().firstOrNull { it.value == value } ?: Unspecified
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ScheduleDetailListener) {
            listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The let block yields Unit, which is non-null, so the elvis throws only when the argument
        // is absent or null, not when its value is unknown.
        arguments?.getString("extra_key_transition_from")?.let { transitionFromStr ->
            transitionFrom = ScheduleDetailActivity.TransitionSource.fromValue(transitionFromStr)
        } ?: throw IllegalArgumentException()

        // Runs before the two factories below, so anything a subclass reads here is already
        // available to createTracker and createPresenter.
        readArguments(savedInstanceState)

        tracker = createTracker(requireContext())
        presenter = createPresenter(requireContext())
    }

    abstract fun readArguments(savedInstanceState: Bundle?)

    /**
     * Final so no subclass can skip initViews; subclasses customize only through origLayoutId and
     * setupViews, which runs after the toolbar fields are assigned.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(origLayoutId(), container, false)
        initViews(view)
        setupViews(view, savedInstanceState)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the foreground, not only on first display.
        presenter?.reload()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter?.hideLoading()
        presenter?.showDetailContent()
        presenter?.showLoading()
        presenter?.close()
        presenter?.hideDetailContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the Disposables registered through setDisposable, tied to the view's lifetime
        // rather than the fragment's.
        disposables.clear()
    }

    /**
     * Drops the reference so no callback reaches a host the fragment has left.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun setupTitle() {
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title)
        toolbarTitle.setTextColor(
            ThemeManager.createTwoToneColorStateList(requireContext(), 255)
        )
    }

    /**
     * Theme failures are swallowed so view creation continues with the toolbar's default
     * background.
     */
    private fun applyToolbarTheme() {
        try {
            ThemeManager.applyPosABackground(requireContext().applicationContext, toolbar)
        } catch (ignored: Exception) {
        }
    }

    /**
     * The subclass layout must contain the toolbar; every setup call below reads from it, so it
     * has to be found first.
     */
    private fun initViews(view: View) {
        toolbar = view.findViewById<Toolbar>(R.id.toolbar) ?: throw IllegalStateException(
            "Toolbar view not found. Please include view_schedule_detail_toolbar.xml in layout of extended fragment."
        )

        setupTitle()
        applyToolbarTheme()
        setupBackButton()
        setupShareButton()
        setupDeleteButton()
        setupEditButton()
    }

    private fun setupBackButton() {
        toolbarBackButton = toolbar.findViewById(R.id.toolbar_back_icon)
        toolbarBackButton.setImageDrawable(
            ThemeManager.createIconStateDrawable(requireContext(), R.drawable.btn_back)
        )
        // The back button is not throttled, unlike the edit, share and delete buttons.
        toolbarBackButton.setOnClickListener { view ->
            onBackButtonClick(view)
        }
    }

    private fun setupEditButton() {
        toolbarEditButton = toolbar.findViewById(R.id.toolbar_edit)
        toolbarEditButton.setOnClickListener { view ->
            onEditButtonClick(view)
        }
    }

    private fun setupShareButton() {
        toolbarShareButton = toolbar.findViewById(R.id.toolbar_share)
        toolbarShareButton.setOnClickListener { view ->
            onShareButtonClick(view)
        }
    }

    private fun setupDeleteButton() {
        toolbarDeleteButton = toolbar.findViewById(R.id.toolbar_delete)
        toolbarDeleteButton.setOnClickListener { view ->
            onDeleteButtonClick(view)
        }
    }

    private fun onEditButtonClick(view: View) {
        // Shares the single click window with share and delete, so a quick tap on another toolbar
        // button is rejected as well.
        if (!isClickAllowed()) return
        presenter?.onEditClicked()
    }

    private fun onShareButtonClick(view: View) {
        if (!isClickAllowed()) return
        presenter?.showRetry()
    }

    private fun onDeleteButtonClick(view: View) {
        if (!isClickAllowed()) return
        presenter?.onDeleteRequested()
    }

    /**
     * Tells the host the screen was left with RESULT_CANCELED before the overridable back hook
     * runs.
     */
    private fun onBackButtonClick(view: View) {
        listener?.onDetailAction(Activity.RESULT_CANCELED, ButtonAction.Back)
        onBackClicked()
    }

    /**
     * Starting at -1 lets the first click pass, since the difference from any current time is far
     * above the interval.
     */
    private var lastClickTime = -1L
    private fun isClickAllowed(): Boolean {
        return checkClickInterval(1000L)
    }

    // Rejects a click that comes sooner than the interval after the last accepted one
    private fun checkClickInterval(intervalInMs: Long): Boolean {
        val time = System.currentTimeMillis()
        // Example: a click accepted at 5000 ms blocks one at 5600 ms; the rejected click does not
        // move lastClickTime, so a click at 6000 ms is accepted.
        if (time - lastClickTime < intervalInMs) {
            return false
        }
        lastClickTime = time
        return true
    }

    fun logEditClick() {
        tracker?.logClickSimple(
            DetailSection.Header.value,
            ToolbarAction.Edit.value
        )
    }

    /**
     * The themed icon is set again on each show before the button is made visible.
     */
    override fun showEditButton() {
        toolbarEditButton.setImageDrawable(
            ThemeManager.createIconStateDrawable(requireContext(), R.drawable.btn_edit)
        )
        toolbarEditButton.visibility = View.VISIBLE
    }

    fun logEditLinkView() {
        tracker?.logViewList(logParams.headerEditLinks())
    }

    override fun hideEditButton() {
        toolbarEditButton.visibility = View.GONE
    }

    fun logShareLinkView() {
        tracker?.logViewList(logParams.headerShareLinks())
    }

    fun logDeleteLinkView() {
        tracker?.logViewList(logParams.headerDeleteLinks())
    }

    override fun startShare(shareText: String) {
        ShareDialog().showShareDialog(requireContext(), shareText)
    }

    /**
     * Routed through the listener so the host receives the edit result; with no listener nothing
     * is started.
     */
    override fun openEdit(event: Schedule) {
        listener?.startEditForResult(
            ScheduleEditActivity.factory.createEditIntent(requireContext(), event),
            REQUEST_CODE_EDIT_EVENT
        )
    }

    /**
     * Returns silently when the fragment is not attached and has no context.
     */
    override fun openMailLink(url: String) {
        val context = context ?: return
        context.startActivity(
            LinkageCalendarWebViewActivity.createMailDetailIntent(context, url)
        )
    }

    /**
     * A null or empty URL is ignored, and so is a null intent from the factory, so no activity is
     * started in either case.
     */
    override fun openLinkageCalendar(url: String?) {
        val context = context ?: return
        if (url != null && url.isNotEmpty()) {
            LinkageCalendarWebViewActivity.createYamatoDetailIntent(context, url)
                ?.let {
                    context.startActivity(it)
                }
        }
    }

    override fun openLinkageSchedule(url: String?) {
        val context = context ?: return
        if (url != null && url.isNotEmpty()) {
            LinkageCalendarWebViewActivity.createDeliveryOtherDetailIntent(context, url)
                ?.let {
                    context.startActivity(it)
                }
        }
    }

    override fun openLinkageWebView(url: String?) {
        val context = context ?: return
        if (url != null && url.isNotEmpty()) {
            LinkageCalendarWebViewActivity.createSagawaDetailIntent(context, url)
                ?.let {
                    context.startActivity(it)
                }
        }
    }

    override fun showDeleteButton() {
        toolbarDeleteButton.setImageDrawable(
            ThemeManager.createIconStateDrawable(requireContext(), R.drawable.btn_delete)
        )
        toolbarDeleteButton.visibility = View.VISIBLE
    }

    override fun showShareButton() {
        toolbarShareButton.setImageDrawable(
            ThemeManager.createIconStateDrawable(requireContext(), R.drawable.btn_share)
        )
        toolbarShareButton.visibility = View.VISIBLE
    }

    override fun hideShareButton() {
        toolbarShareButton.visibility = View.GONE
    }

    override fun hideDeleteButton() {
        toolbarDeleteButton.visibility = View.GONE
    }

    override fun showBackButton() {
        toolbarBackButton.visibility = View.VISIBLE
    }

    /**
     * The user first picks how much of the recurring event to edit; the chosen mode goes into the
     * intent, which uses the same request code as a single edit.
     */
    override fun openRecurringEdit(event: Schedule) {
        RecurrenceEditDialog(
            requireContext(), RecurrenceEditMode.RECURRENCE_PARTIALLY
        ).show(object : RecurrenceEditDialog.OnEditTypeSelectedListener {
            override fun onSelected(editType: RecurrenceEditMode) {
                listener?.startEditForResult(
                    ScheduleEditActivity.factory.createRecurrenceEditIntent(
                        requireContext(),
                        event,
                        editType
                    ),
                    REQUEST_CODE_EDIT_EVENT
                )
            }
        })
    }

    override fun setToolbarTitle(title: String) {
        toolbarTitle.text = title
    }

    fun logBackLinkView() {
        tracker?.logViewList(logParams.headerBackLinks())
    }

    fun logShareClick() {
        tracker?.logClickSimple(DetailSection.Header.value, ToolbarAction.Share.value)
    }

    fun logDeleteClick() {
        tracker?.logClickSimple(DetailSection.Header.value, ToolbarAction.Delete.value)
    }

    // The presenters log through the ScheduleDetailBaseView calls below; each sends one of the
    // header logs above.
    override fun showProgress() = logBackLinkView()

    override fun hideLoading() = logShareClick()

    override fun showContent() = logEditClick()

    override fun hideRetryButton() = logEditLinkView()

    override fun showRetryButton() = logShareLinkView()

    override fun hideContent() = logDeleteLinkView()

    override fun showEmptyState() = logDeleteClick()

    /**
     * Collected here and cleared in onDestroyView, so subscriptions end with the view.
     */
    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun showError(throwable: Throwable) {
        EventLogger.sendErrorEventOrDefault(
            EventCode.ActionCode.SCHEDULE_DETAIL_TRANSITION_MAP_ERROR,
            throwable = throwable
        )
    }

    /**
     * Both delete request codes work the same way: RESULT_OK acts and logs "yes", RESULT_CANCELED
     * logs "no", and any other result code is ignored. isFiltered is null when no Intent came
     * back, and then no log is sent; an Intent without the extra gives false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_DELETE_EVENT -> {
                val isFiltered = data?.getBooleanExtra(IS_HIDDEN_FILTERED_FOLDER, false)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        presenter?.showNetworkError()
                        isFiltered?.let { logDeleteDialogYes(it) }
                    }
                    Activity.RESULT_CANCELED -> {
                        isFiltered?.let { logDeleteDialogNo(it) }
                    }
                }
            }
            REQUEST_CODE_REPEAT_EVENT_DELETE -> {
                val isFiltered = data?.getBooleanExtra(IS_HIDDEN_FILTERED_FOLDER, false)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // The safe cast turns a missing or differently typed extra into null; the
                        // presenter is then skipped, but the "yes" log is still sent.
                        val deleteType = data?.getSerializableExtra(
                            "selected_delete_type"
                        ) as? DeleteEventDialogFragment.DeleteType

                        deleteType?.run {
                            presenter?.showMapOption(this)
                        }
                        isFiltered?.let { logDeleteDialogYes(it) }
                    }
                    Activity.RESULT_CANCELED -> {
                        isFiltered?.let { logDeleteDialogNo(it) }
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun openLink(url: String) {
        openUrl(url)
    }

    override fun openMap(coordinate: Coordinate, name: String?) {
        // Opens the location in an in-app web view instead of an external app.
        startActivity(YahooMapWebViewActivity.createIntent(requireContext(), coordinate, name))
    }

    override fun openYahooMapApp(coordinate: Coordinate, name: String?) {
        try {
            // Builds a custom-scheme pin URI carrying lat, lon and client query parameters; "gid"
            // is added only when a name is given.
            val uriBuilder = Uri.Builder().scheme("yjmap")
                .authority("pin")
                .path("/")
                .appendQueryParameter("lat", coordinate.latitude.toString())
                .appendQueryParameter("lon", coordinate.longitude.toString())
                .appendQueryParameter("client", "MAP_CLIENT_ID_PLACEHOLDER")
            if (name != null) {
                uriBuilder.appendQueryParameter("gid", name)
            }

            startActivity(
                Intent(Intent.ACTION_VIEW, uriBuilder.build()).apply {
                    // Restricted to one package, so if that app is not installed startActivity
                    // throws and the catch hands the error to the presenter.
                    setPackage("jp.co.weltalin.android.apps.map")
                }
            )
        } catch (e: Exception) {
            presenter?.showError(e)
        }
    }

    override fun openMapApp(coordinate: Coordinate) {
        val latitude = coordinate.latitude
        val longitude = coordinate.longitude
        try {
            // Example: latitude 35.68 and longitude 139.76 give "geo:0,0?q=35.68,139.76", and the
            // q parameter carries the point.
            val uri = "geo:0,0?q=$latitude,$longitude"
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(uri)).apply {
                    // Pinned to one maps package; when it is missing, the resulting exception goes
                    // to presenter.showError.
                    setPackage("com.google.android.apps.maps")
                }
            )
        } catch (e: Exception) {
            presenter?.showError(e)
        }
    }

    /**
     * Only ActivityNotFoundException is swallowed, so a URL no app can handle is dropped silently;
     * other exceptions still propagate.
     */
    private fun openUrl(url: String) {
        val context = context ?: return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    override fun showNetworkErrorToast() {
        Toast.makeText(context, 2131755142, Toast.LENGTH_LONG)
            .show()
    }

    override fun showErrorToast() {
        Toast.makeText(context, 2131755065, Toast.LENGTH_SHORT)
            .show()
    }

    override fun showSyncBusy() {
        Toast.makeText(context, jp.co.weltalin.android.ycalendar.R.string.event_detail_sync_busy, Toast.LENGTH_SHORT)
            .show()
    }

    override fun showInvalidLink() {
        Toast.makeText(context, jp.co.weltalin.android.ycalendar.R.string.event_detail_invalid_link, Toast.LENGTH_SHORT)
            .show()
    }

    override fun showSuccessToast() {
        Toast.makeText(context, R.string.schedule_list_favorite_update_success, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * A single-button notice: the OK button only dismisses the dialog and the cancel button is
     * hidden. Nothing is shown when the fragment has no context.
     */
    override fun showDiscardDialog() {
        val context = context ?: return
        val dialog = CommonDialog()
        dialog.showWithOptions(context, DialogHelper.DialogStyle.BASIC)
        dialog.setHeader(getString(2131756222), 0)
        dialog.setMessage(2131756221)
        dialog.bindOkButton(context, true) { view -> onDialogButtonClick(dialog, view) }
        dialog.setOkText(context, 2131755528)
        dialog.setCancelVisibility(View.GONE)
        dialog.showDialog(context)
    }

    /**
     * Shown only while the fragment is added to an activity; this fragment is the target with
     * REQUEST_CODE_DELETE_EVENT, so the answer comes back through onActivityResult.
     */
    override fun showDeleteDialog(hiddenFilteredFolder: Folder?) {
        if (!isAdded) return
        if (activity != null) {
            FolderFilterDialog().run {
                // The folder argument is set only when a folder is given; otherwise the dialog
                // gets no arguments at all.
                hiddenFilteredFolder?.let {
                    arguments = Bundle().apply {
                        putSerializable("arg_hidden_filtered_folder", it)
                    }
                }
                setTargetFragment(this@BaseScheduleDetailFragment, REQUEST_CODE_DELETE_EVENT)
                show(this@BaseScheduleDetailFragment.parentFragmentManager, "schedule_delete")
            }
            logDeleteDialogShow(hiddenFilteredFolder != null)
        }
    }

    /**
     * Same flow as showDeleteDialog, but its result carries the chosen delete type and arrives
     * under REQUEST_CODE_REPEAT_EVENT_DELETE.
     */
    override fun showRepeatDeleteDialog(hiddenFilteredFolder: Folder?) {
        if (!isAdded) return
        if (activity != null) {
            DeleteEventDialogFragment().run {
                hiddenFilteredFolder?.let {
                    arguments = Bundle().apply {
                        putSerializable("arg_hidden_filtered_folder", it)
                    }
                }
                setTargetFragment(
                    this@BaseScheduleDetailFragment,
                    REQUEST_CODE_REPEAT_EVENT_DELETE
                )
                show(this@BaseScheduleDetailFragment.parentFragmentManager, "repeat_schedule_delete")
            }
            logDeleteDialogShow(hiddenFilteredFolder != null)
        }
    }

    /**
     * The three delete-dialog logs share one event code and differ only in CHECK_POINT; EXTRA
     * reads, for example, "filter_folder=true" when a hidden filtered folder was passed.
     */
    private fun logDeleteDialogShow(isHiddenFilteredFolder: Boolean) {
        EventLogger.sendEvent(
            EventCode.ActionCode.SCHEDULE_DETAIL_DELETE_DIALOG,
            hashMapOf(
                EventKey.CHECK_POINT to "show",
                EventKey.EXTRA to "filter_folder=${isHiddenFilteredFolder}"
            )
        )
    }

    private fun logDeleteDialogNo(isHiddenFilteredFolder: Boolean) {
        EventLogger.sendEvent(
            EventCode.ActionCode.SCHEDULE_DETAIL_DELETE_DIALOG,
            hashMapOf(
                EventKey.CHECK_POINT to "no",
                EventKey.EXTRA to "filter_folder=${isHiddenFilteredFolder}"
            )
        )
    }

    private fun logDeleteDialogYes(isHiddenFilteredFolder: Boolean) {
        EventLogger.sendEvent(
            EventCode.ActionCode.SCHEDULE_DETAIL_DELETE_DIALOG,
            hashMapOf(
                EventKey.CHECK_POINT to "yes",
                EventKey.EXTRA to "filter_folder=${isHiddenFilteredFolder}"
            )
        )
    }

    /**
     * Open so subclasses can add behaviour on back; an override that skips super loses this click
     * log.
     */
    open fun onBackClicked() {
        tracker?.logClickSimple(
            DetailSection.Header.value,
            ToolbarAction.Back.value
        )
    }

    override fun showUnsupportedEventMessage() {
        // getString needs an attached context, so the dialog is skipped once the fragment is no
        // longer added.
        if (!isAdded) return

        CustomDialogFragment.DialogBuilder()
            .setTitle(getString(2131756224))
            .setMainMessageWithHtml(getString(2131756223))
            .setPositiveButtonText(getString(R.string.label_ok))
            .hideNegativeButton()
            .setTargetFragment(this)
            .build(REQUEST_CODE_NON_EDITABLE_DIALOG)
            .show(parentFragmentManager, DIALOG_TAG_NON_EDITABLE)
    }

    override fun onDeleteConfirmed() {
        // Tells the host the event was deleted, using RESULT_OK together with the Delete action.
        listener?.onDetailAction(Activity.RESULT_OK, ButtonAction.Delete)
    }

    /**
     * The icon and its group are both made visible, since the group controls whether the stamp row
     * is shown.
     */
    protected fun showBundleStamp(bundleStamp: Schedule.Image.BundleImage, iconView: ImageView, iconGroup: Group) {
        iconView.setImageDrawable(bundleStamp.drawableOf(requireContext()))
        iconView.visibility = View.VISIBLE
        iconGroup.visibility = View.VISIBLE
    }

    /**
     * Picasso loads asynchronously; the group is shown on success and hidden on error, and the
     * isDetached check avoids touching views after the fragment is detached.
     */
    protected fun loadIcon(url: URL, iconView: ImageView, iconGroup: Group) {
        Picasso.get().load(url.toString()).into(
            iconView,
            object : Callback {
                override fun onSuccess() {
                    if (!isDetached) {
                        iconGroup.visibility = View.VISIBLE
                    }
                }

                override fun onError(e: Exception) {
                    if (!isDetached) {
                        iconGroup.visibility = View.GONE
                    }
                }
            })
    }

    fun joinReminderLabels(reminds: List<Reminder>, isAllDay: Boolean): String {
        // Labels are joined with a bare comma: two reminders give "labelA,labelB", and an empty
        // list gives "".
        return reminds.joinToString(separator = ",") {
            RecommendAlarmSettings.bildTimeLabel(it.setting.minute, isAllDay)
        }
    }

    private fun onDialogButtonClick(dialog: CommonDialog, view: View?) {
        dialog.dismiss()
    }

    /**
     * The request codes tell apart the results that come back in onActivityResult and from the
     * edit screen.
     */
    companion object {
        const val REQUEST_CODE_DELETE_EVENT = 2
        const val REQUEST_CODE_EDIT_EVENT = 1
        private const val REQUEST_CODE_REPEAT_EVENT_DELETE = 3
        private const val REQUEST_CODE_NON_EDITABLE_DIALOG = 1
        private const val DIALOG_TAG_NON_EDITABLE = "non_editable_dialog_tag"
        /**
         * The extra key read from delete-dialog results to learn whether a hidden filtered folder
         * was involved.
         */
        private const val IS_HIDDEN_FILTERED_FOLDER = "arg_is_hidden_filtered_folder"
    }
}
