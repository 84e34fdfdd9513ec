/*
 * Builds a vertical list of calendar folders inside a caller-supplied LinearLayout, one inflated
 * row per folder with optional account headers, and reacts to row taps according to a DisplayMode.
 * Each refresh() clears the layout, loads folders synchronously from ScheduleRepository, sorts and
 * filters them by mode and by the three show flags, then appends header and row views. Row click
 * handlers write back through ScheduleRepository or FolderSelectContract and call refresh() again,
 * so the list always reflects stored state. selectedFolder and initialFolder are read by every
 * build and click, and constructors do not draw, so refresh() must be called once before anything
 * is shown.
 */
package app.account.label

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.log2.ErrorReporter
import scheduler.SchedulerProvider
import app.display.FolderComparator
import app.tracking.SensBeaconLogger
import app.util.ScheduledJobHelper
import app.calendar.api.TimeProvider
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.ExternalFolder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.GrantedPermission
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.InternalFolder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.MainType
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.setting.CalendarColorDialog
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import jp.co.weltalin.android.ycalendar.ui.ColorImageView
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import schedule.service.FolderSelectContract
import schedule.service.ScheduleRepository
import ui.dialog.CustomDialogFragment

/**
 * フォルダ一覧の表示クラス
 */
class FolderListView {
    /**
     * フォルダの表示形式
     */
    sealed class DisplayMode {
        /**
         * Layout inflated for every folder row in this mode; the select modes use the plain item
         * layout, while the toggle and read-only modes share the toggle item layout.
         */
        abstract val layoutRes: Int
        /**
         * When false, addFolderViews appends rows with no account headers; of the five modes only
         * SettingsToggleMode passes false.
         */
        abstract val isVisibleHeader: Boolean

        /**
         * フォルダ選択モード
         */
        sealed class SelectMode(visibleHeader: Boolean) : DisplayMode() {
            override val isVisibleHeader: Boolean = visibleHeader
            override val layoutRes: Int = R.layout.account_folder_item_plain

            /**
             * Both select modes draw a radio mark on selectedFolder; only SelectSaveMode also
             * persists the tapped folder and shows a confirmation dialog.
             */
            object SelectPlainMode : SelectMode(true)
            object SelectSaveMode : SelectMode(true)
        }
        sealed class ToggleMode(visibleHeader: Boolean) : DisplayMode() {
            override val isVisibleHeader: Boolean = visibleHeader
            override val layoutRes: Int = R.layout.account_folder_item_toggle

            /**
             * Check state comes from FolderSelectContract rather than the folder's own visibility
             * flag, and header rows are omitted.
             */
            object SettingsToggleMode : ToggleMode(false)

            object CalendarToggleMode : ToggleMode(true)
        }

        sealed class ReadOnlyMode(visibleHeader: Boolean) : DisplayMode() {
            override val isVisibleHeader: Boolean = visibleHeader
            override val layoutRes: Int = R.layout.account_folder_item_toggle

            /**
             * Rows have no checkbox; a tap opens the color dialog, which needs the Activity
             * constructor.
             */
            object ReadOnlyDefaultMode : ReadOnlyMode(true)
        }
    }

    companion object {
        /**
         * フォルダのタイプからアカウントのラベルを取得
         */
        fun headerOf(folder: Folder): AccountLabel {
            // Maps a folder to its header label. For example, an InternalFolder with
            // MainType.Shared and subtype Line gives INTERNAL_SHARED_LINE, and an ExternalFolder
            // of AccountType.Other with an empty account name gives EXTERNAL_OTHER.
            return if (folder is InternalFolder) {
                // Checked before the main type, so an unlinked shared folder gets
                // INTERNAL_NOT_SHOW whatever its type.
                if (folder.isSharedUnlinked()) {
                    AccountLabel.StandardAccountLabel.INTERNAL_NOT_SHOW
                } else {
                    when (val type = folder.mainType) {
                        is MainType.Normal -> {
                            when (type.subType) {
                                is MainType.Normal.SubType.Line -> {
                                    AccountLabel.StandardAccountLabel.INTERNAL_SHARED_LINE
                                }
                                else -> {
                                    AccountLabel.StandardAccountLabel.INTERNAL_YCAL
                                }
                            }
                        }
                        is MainType.Shared -> {
                            when (type.subType) {
                                is MainType.Shared.SubType.Line -> {
                                    AccountLabel.StandardAccountLabel.INTERNAL_SHARED_LINE
                                }
                                else -> {
                                    AccountLabel.StandardAccountLabel.INTERNAL_SHARED
                                }
                            }
                        }
                        is MainType.LinkageMail,
                        is MainType.LinkageDelivery,
                        is MainType.LinkageInternal,
                        is MainType.LinkageExternal -> {
                            AccountLabel.StandardAccountLabel.INTERNAL_LINKAGE
                        }
                        is MainType.Event -> {
                            AccountLabel.StandardAccountLabel.INTERNAL_EVENT
                        }
                        is MainType.PlannedEvent,
                        is MainType.Unsupported -> {
                            // These two internal types are grouped under the same label as unnamed
                            // external accounts.
                            AccountLabel.StandardAccountLabel.EXTERNAL_OTHER
                        }
                    }
                }
            } else if (folder is ExternalFolder) {
                when (folder.account.accountType) {
                    is ExternalFolder.Account.AccountType.Default -> {
                        AccountLabel.StandardAccountLabel.EXTERNAL_GOOGLE
                    }
                    is ExternalFolder.Account.AccountType.Other -> {
                        // A non-empty name produces a per-account label, so each named account of
                        // type Other can get its own header.
                        if (folder.account.accountName.isEmpty()) {
                            AccountLabel.StandardAccountLabel.EXTERNAL_OTHER
                        } else {
                            AccountLabel.ExternalAccount(folder.account.accountName)
                        }
                    }
                }
            } else {
                // Any Folder subtype other than InternalFolder and ExternalFolder reaches this
                // throw, and refresh() does not catch it.
                throw IllegalStateException("Folder type is undefined")
            }
        }
    }

    /**
     * OnChangeListener
     */
    interface OnChangeListener {
        fun onChanged()
    }

    /**
     * Activity
     */
    private var activity: Activity? = null

    /**
     * Context
     */
    private lateinit var mContext: Context

    /**
     * LayoutInflater
     */
    private lateinit var mLayoutInflater: LayoutInflater

    /**
     * スケジュールサービス
     */
    private lateinit var scheduleService: ScheduleRepository

    /**
     * 設定サービス
     */
    private lateinit var settingsService: FolderSelectContract

    /**
     * SchedulerProvider
     */
    private lateinit var schedulerProvider: SchedulerProvider

    /**
     * DeviceTimeRepository
     */
    private lateinit var deviceTimeRepository: TimeProvider

    /**
     * リストレイアウト
     */
    private lateinit var mListLayout: LinearLayout

    /**
     * 表示モード
     */
    private lateinit var mode: DisplayMode

    /**
     * 選択中のフォルダ
     */
    var selectedFolder: Folder? = null

    /**
     * 読み込み時に選択中のフォルダ
     */
    private var initialFolder: Folder? = null

    /**
     * OnChangeListener
     */
    private lateinit var onChangeListener: OnChangeListener

    /**
     * オーナー権限のフォルダのみを表示するかどうか
      */
    var showExternal: Boolean = false
    /**
     * 他システムのカレンダー一覧を表示するかどうか
      */
    var showCalendars: Boolean = true
    /**
     * 内部フォルダを表示するかどうか
      */
    var showLinkage: Boolean = true

    /**
     * コンストラクタ
     * @param context Context
     * @param layout リストレイアウト
     */
    constructor(context: Context, layout: LinearLayout) {
        // No Activity is kept, so the SelectSaveMode dialog and the ReadOnlyDefaultMode color
        // dialog never appear for instances built this way; the listener does nothing.
        init(null, context, layout, DisplayMode.SelectMode.SelectPlainMode, object : OnChangeListener {
            override fun onChanged() {}
        })
    }

    /**
     * コンストラクタ
     * @param activity Activity
     * @param layout リストレイアウト
     */
    constructor(activity: Activity, layout: LinearLayout, mode: DisplayMode) {
        // The application context is used for views and services, while the Activity itself is
        // kept only for showing dialogs.
        init(activity, activity.applicationContext, layout, mode, object : OnChangeListener {
            override fun onChanged() {}
        })
    }

    /**
     * コンストラクタ
     * @param context Context
     * @param layout リストレイアウト
     */
    constructor(
        context: Context,
        layout: LinearLayout,
        mode: DisplayMode,
        onChangeListener: OnChangeListener
    ) {
        // The only constructor that accepts a real listener; onChanged is invoked only from the
        // SettingsToggleMode paths.
        init(null, context, layout, mode, onChangeListener)
    }

    /**
     * ヘッダを生成
     * @param header ラベル
     * @return ヘッダ
     */
    @SuppressLint("InflateParams")
    private fun buildHeader(header: AccountLabel): ViewGroup {
        // A null subtitle hides the subtitle view instead of leaving an empty line.
        val headerTitle = header.getLabel(mContext)
        val headerSubtitle = header.getSubtitle(mContext)

        // Inflated without a parent, so layout params declared on the header's root are not
        // applied; the lint warning for this is suppressed.
        val viewGroup: ViewGroup = mLayoutInflater.inflate(
            R.layout.account_folder_header, null
        ) as ViewGroup
        val title: TextView = viewGroup.findViewById(R.id.title)
        val subtitle: TextView = viewGroup.findViewById(R.id.subtitle)

        title.text = headerTitle
        subtitle.text = headerSubtitle

        if (headerSubtitle != null) {
            subtitle.visibility = View.VISIBLE
        } else {
            subtitle.visibility = View.GONE
        }

        return viewGroup
    }

    /**
     * 行を生成
     * @param folder フォルダ
     * @param mode   表示モード
     * @return 行
     */
    private fun buildFolderRow(folder: Folder, mode: DisplayMode): ViewGroup {
        // Inflates a fresh row on each refresh, so visual state such as the 0.5 alpha never has to
        // be reset. The click lambda captures the folder, the mode and the check state as they
        // were at build time.
        val name = folder.name
        val color = folder.color

        val viewGroup = mLayoutInflater.inflate(mode.layoutRes, null) as ViewGroup
        val folderName: TextView = viewGroup.findViewById(R.id.title)
        folderName.text = name.value
        if (folder.isSharedUnlinked()) {
            folderName.setTextColor(ContextCompat.getColor(mContext, R.color.contents_secondary_text))
        }

        val checkbox: ImageView = viewGroup.findViewById(R.id.folder_checkbox)
        var isClickable = true
        if (mode is DisplayMode.ToggleMode) {
            // Unlinked shared folders get no checkbox in the calendar toggle mode, and their taps
            // are ignored below.
            if (mode === DisplayMode.ToggleMode.CalendarToggleMode && folder.isSharedUnlinked()) {
                // チェックボックス非表示
                checkbox.visibility = View.GONE
            }
            // In CalendarToggleMode a row is checked when the folder itself is visible; in
            // SettingsToggleMode it is checked when its id is absent from the stored folder set.
            val checked = if (mode === DisplayMode.ToggleMode.CalendarToggleMode) {
                folder.isVisible
            } else { // SettingsToggleMode
                !settingsService.getFolders().contains(folder.id)
            }
            // Despite its name, this holds the checked state and is what the click handler later
            // reads as finalIsClickable.
            isClickable = checked
            if (checked) {
                checkbox.setImageResource(R.drawable.controller_check_orange)
                checkbox.setColorFilter(ThemeManager.getAccentColor(mContext))
            } else {
                checkbox.setColorFilter(ContextCompat.getColor(mContext, R.color.contents_tertiary_icon))
                // Unchecked rows keep the layout's default icon, tinted grey and dimmed.
                checkbox.alpha = 0.5f
            }
        } else if (mode is DisplayMode.SelectMode) {
            // Rows are matched by id, so a folder object reloaded with new fields still shows as
            // selected.
            if (selectedFolder?.id == folder.id) {
                checkbox.setColorFilter(ThemeManager.getAccentColor(mContext))
                checkbox.setImageResource(R.drawable.controller_radio_orange)
            } else {
                checkbox.setColorFilter(ContextCompat.getColor(mContext, R.color.contents_tertiary_icon))
                checkbox.alpha = 0.5f
            }
        } else if (mode is DisplayMode.ReadOnlyMode) {
            checkbox.visibility = View.GONE
        }
        val colorIndicator: ColorImageView = viewGroup.findViewById(R.id.color_indicator)
        colorIndicator.setColor(color)
        val clickableRow: LinearLayout = viewGroup.findViewById(R.id.selectable_row)
        // A fixed copy of the check state for the click lambda, since isClickable is a var.
        val finalIsClickable = isClickable
        clickableRow.setOnClickListener { v: View ->
            if (folder.isSharedUnlinked()) {
                return@setOnClickListener
            }
            // Re-tapping the folder that is already selected in a select mode skips saving and
            // redrawing.
            if (mode is DisplayMode.SelectMode && selectedFolder?.id == folder.id) {
                // 選択タップ時、同じカレンダーがすでに選択されているなら保存処理をする必要がない
                return@setOnClickListener
            }
            // Computed before selectedFolder is overwritten; it compares the tapped folder with
            // the folder loaded when the view was set up, not with the current selection.
            val equalFolder = folder == initialFolder
            selectedFolder = folder
            when (mode) {
                DisplayMode.SelectMode.SelectPlainMode -> // 選択したカレンダー情報の保存処理をしない
                    refresh()
                DisplayMode.SelectMode.SelectSaveMode -> {
                    // Persisted right away, before the dialog; the dialog and the log event happen
                    // only when an Activity is held.
                    scheduleService.updateFolder(folder.id)
                    activity?.also { act ->
                        // 保存しているデフォルトカレンダーを選択し直して、デフォルトカレンダーが変更された旨を通知。
                        val dialog = CustomDialogFragment.DialogBuilder()
                            .setTitle(mContext.resources.getString(R.string.dialog_calendar_def_change))
                            .setMainMessageWithHtml(
                                mContext.resources.getString(R.string.dialog_calendar_def_changed)
                            )
                            .setSubMessage(
                                mContext.resources.getString(R.string.dialog_calendar_def_changed_details)
                            )
                            .setPositiveButtonText(mContext.resources.getString(R.string.label_ok))
                            .hideNegativeButton()
                            .setCancelable(false)
                            .build(1)
                        // The cast assumes the held Activity is a FragmentActivity; any other
                        // Activity type throws here.
                        dialog.show((act as FragmentActivity).supportFragmentManager, "TAG_REQUEST_CODE_CALENDAR_DEF_SAVE_DIALOG")
                        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_EXTERNAL_CALENDAR_STAMP_AND_COLOR_END.DEF_SAVE_CHANGE_CALENDAR_DIALOG_SHOW)
                    }
                    refresh()
                }
                // Only the color can change here; the list is redrawn from saveFolderColor after
                // the dialog reports a color.
                DisplayMode.ReadOnlyMode.ReadOnlyDefaultMode -> {
                    // 表示のみモード。別アプリと連携しているフォルダ以外の色のみ変更可能。
                    activity?.also { act ->
                        CalendarColorDialog.show(act,
                            folder
                        ) { color -> saveFolderColor(folder, color) }
                    }
                }
                DisplayMode.ToggleMode.CalendarToggleMode -> {
                    // チェック済み かつ initialFolderと同じ場合は「非表示」にできない
                    if (finalIsClickable && equalFolder) {
                        // A checked row that equals initialFolder cannot be hidden: the toast is
                        // shown and nothing is stored.
                        Toast.makeText(
                            mContext, R.string.must_selected, Toast.LENGTH_SHORT
                        ).show()
                        return@setOnClickListener
                    }
                    // Stores the inverse of the drawn state, so a hidden folder (checked false)
                    // becomes visible and a visible one becomes hidden.
                    scheduleService.setFolderVisible(folder.id, !finalIsClickable)
                    refresh()
                    // Reschedules notifications because the set of visible folders has changed.
                    ScheduledJobHelper.scheduleNotificationJob(mContext)
                }
                DisplayMode.ToggleMode.SettingsToggleMode -> {
                    // Passes the check state as drawn before the tap; what the flag means is left
                    // to FolderSelectContract, and the redraw then reads the new state back from
                    // getFolders().
                    settingsService.setFolderChecked(folder.id, finalIsClickable)
                    refresh()
                    onChangeListener.onChanged()
                }
            }
        }

        return viewGroup
    }

    /**
     * ヘッダーのキーを取得
     * @param folder フォルダ
     * @return ヘッダーのキー
     */
    private fun getHeaderKey(folder: Folder): String? {
        // Account name used to split headers between external accounts; internal folders give
        // null.
        return if (folder is ExternalFolder) {
            folder.account.accountName
        } else {
            null
        }
    }

    /**
     * AccountTypeを取得
     * @param folder フォルダ
     * @return AccountType　　外部フォルダ以外はnull
     */
    private fun getAccountType(folder: Folder): ExternalFolder.Account.AccountType? {
        // Gives null for internal folders, so a change in account type only starts a new header
        // when the previous row was external.
        return if (folder is ExternalFolder) {
            folder.account.accountType
        } else {
            null
        }
    }

    /**
     * フォルダの読み込み
     * @return フォルダのリスト
     */
    private fun loadFolders(): List<Folder> {
        // Runs on the calling thread and blocks until the io-scheduled query completes. A null
        // result or any exception yields an empty list, after the exception is reported.
        return try {
            val foldersOpt = scheduleService.getFolders()
                .subscribeOn(schedulerProvider.io())
                .blockingGet()
                ?: return emptyList()
            // Sorting happens before filtering, and addFolderViews depends on this order to keep
            // each header's folders next to each other.
            foldersOpt.asSequence()
                .sortedWith(FolderComparator())
                .filter {
                    // Mode filter: select modes show visible folders, SettingsToggleMode shows
                    // visible folders that are not unlinked shares, CalendarToggleMode shows
                    // everything so hidden folders can be turned back on, and ReadOnlyDefaultMode
                    // drops unlinked shares.
                    when (this@FolderListView.mode) {
                        DisplayMode.SelectMode.SelectPlainMode,
                        DisplayMode.SelectMode.SelectSaveMode -> {
                            it.isVisible
                        }
                        DisplayMode.ToggleMode.SettingsToggleMode -> {
                            it.isVisible && !it.isSharedUnlinked()
                        }
                        DisplayMode.ToggleMode.CalendarToggleMode -> true
                        DisplayMode.ReadOnlyMode.ReadOnlyDefaultMode -> {
                            !it.isSharedUnlinked()
                        }
                    }
                }
                .filter {
                    // The three show flags are read on every load, so changing them takes effect
                    // at the next refresh().
                    if (this@FolderListView.showExternal) {
                        it.grantedPermission == GrantedPermission.Owner
                    } else {
                        true
                    }
                }
                .filter { this@FolderListView.showCalendars || it !is ExternalFolder }
                .filter { this@FolderListView.showLinkage || it !is InternalFolder }
                .toList()
        } catch (e: Exception) {
            // The failure is only reported; the caller receives an empty list and the layout is
            // left blank.
            ErrorReporter.report(e)
            emptyList()
        }
    }

    /**
     * 初期設定
     * @param activity Activity
     * @param context Context
     * @param layout レイアウト
     */
    private fun init(
        activity: Activity?, context: Context,
        layout: LinearLayout, mode: DisplayMode, listener: OnChangeListener
    ) {
        // Called exactly once by every constructor, and it initialises every lateinit field used
        // later.
        this.activity = activity
        mContext = context
        mListLayout = layout
        this.mode = mode
        this.onChangeListener = listener
        scheduleService = ServiceProvider.createAdModule(context.applicationContext as Application)
        schedulerProvider = ServiceProvider.createEventSink()
        deviceTimeRepository = AppComponentFactory.createLogRepository()
        settingsService = ServiceProvider.createAdRequester(context)
        try {
            // Blocks the constructor's thread on the io query. If it fails, initialFolder stays
            // null, so nothing is drawn as selected and no row counts as the initial folder.
            initialFolder = scheduleService.getFolder()
                .subscribeOn(schedulerProvider.io())
                .blockingGet()
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        // The selection starts as the stored folder and afterwards changes only through taps or
        // through callers setting the public property.
        selectedFolder = initialFolder
        // Taken from the context passed in, which for the Activity constructor is the application
        // context.
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Only internal folders are saved; for any other folder the method simply redraws.
     */
    private fun saveFolderColor(folder: Folder, color: ScheduleColor) {
        if (folder is InternalFolder) {
            try {
                // Saving is refused while sync is enabled and the folder still needs a sync; any
                // exception in this block is reported and shown as a save failure.
                val isEnabled = AppComponentFactory.createEventRepository(mContext).isSyncEnabled()
                // フォルダ同期オプション有効かつ同期中の場合は、お気に入り更新ができない
                if (isEnabled && folder.syncStatus.needsSync) {
                    Toast.makeText(mContext, R.string.folder_sync_status_disable_update_favorite, Toast.LENGTH_SHORT).show()
                    return
                }
                // Subscribed on the io scheduler without waiting for completion. The list is
                // redrawn again once the save completes.
                scheduleService.saveFolder(folder.withUpdate(color, deviceTimeRepository.getCurrentTime()))
                    .subscribeOn(schedulerProvider.io())
                    .subscribe({ mListLayout.post { refresh() } }, { e ->
                        ErrorReporter.report(e)
                        // Callbacks may run off the main thread, so the toast and the redraw are
                        // posted to the list layout.
                        mListLayout.post {
                            Toast.makeText(mContext, R.string.failed_to_save_folder, Toast.LENGTH_LONG).show()
                            refresh()
                        }
                    })
            } catch (ae: Exception) {
                // Catches only exceptions thrown while building or subscribing; failures during
                // the save itself arrive through the error callback above.
                ErrorReporter.report(ae)
                Toast.makeText(mContext, R.string.failed_to_save_folder, Toast.LENGTH_LONG).show()
            }
        }
        // Redraws immediately with the old stored color; the posted refresh after the save
        // completes shows the new one.
        refresh()
    }

    private fun addFolderViews(targetFolders: List<Folder>) {
        // Headers are emitted only where consecutive folders differ, so a group split apart by the
        // sort would get its header twice.
        if (mode.isVisibleHeader) {
            var beforeHeader: AccountLabel? = null
            var beforeAccountType: ExternalFolder.Account.AccountType? = null
            var beforeKey: String? = null
            var isFirst = true
            for ((index, folder) in targetFolders.withIndex()) {
                val header = headerOf(folder)
                val headerKey = getHeaderKey(folder)
                val accountType = getAccountType(folder)
                // A new header starts at the first row or when the label, account type or account
                // name differs from the previous row. For example, two Default-type accounts named
                // a and b share the EXTERNAL_GOOGLE label and type, but their differing keys give
                // each its own header.
                if (index == 0) {
                    isFirst = true
                } else if (beforeHeader != null && header != beforeHeader) {
                    isFirst = true
                } else if (beforeAccountType != null && accountType != beforeAccountType) {
                    isFirst =true
                } else if (beforeKey != null && headerKey != beforeKey) {
                    isFirst = true
                }
                // isFirst is cleared after each header, so it acts only as a per-row flag.
                if (isFirst) {
                    mListLayout.addView(buildHeader(header))
                    isFirst = false
                }
                mListLayout.addView(buildFolderRow(folder, mode))
                // Previous values are stored for every row, including internal folders whose type
                // and key are null.
                beforeHeader = header
                beforeAccountType = accountType
                beforeKey = headerKey
            }
        } else {
            // Without headers, rows are simply appended in loaded order.
            for (folder in targetFolders) {
                mListLayout.addView(buildFolderRow(folder, mode))
            }
        }
    }

    /**
     * 表示リストをリセット
     */
    fun resetSettings() {
        // Does nothing outside SettingsToggleMode; the listener is notified after the redraw, so
        // it sees the updated list.
        if (mode == DisplayMode.ToggleMode.SettingsToggleMode) {
            settingsService.clearSelection()
            refresh()
            onChangeListener.onChanged()
        }
    }

    /**
     * 再表示
     */
    fun refresh() {
        // Every row and header is rebuilt from stored state, and no view is reused.
        mListLayout.removeAllViews()
        addFolderViews(loadFolders())
    }

    /**
     * 表示リストを保存して閉じる
     */
    fun saveVisibleFolders() {
        if (mode == DisplayMode.ToggleMode.SettingsToggleMode) {
            // Stores the id of every folder that passes the current filters, not only the rows
            // drawn as checked; the list is then redrawn and the listener notified.
            val checkedIds = loadFolders().map { folder: Folder -> folder.id }
            settingsService.setFolders(checkedIds)
            refresh()
            onChangeListener.onChanged()
        }
    }
}
