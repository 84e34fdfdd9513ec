/*
 * Builds a developer menu as a RecyclerView list from a caller-supplied list of MenuItem2 entries,
 * shown either as plain label rows or as tappable rows. onBindViewHolder gives each tappable row a
 * click action that calls the schedule service, repositories or DAOs, most of them as RxJava
 * chains that work on the io or background scheduler and report on the main thread through a
 * Toast. The event edit and delete entries first load nearby events through selectEvent and show a
 * picker dialog, then pass the chosen Schedule.Internal to the matching action. Calendar subscribe
 * and unsubscribe also go through picker dialogs. Several actions add their subscription to the
 * caller's compositeDisposable, and internal accessors at the end expose the collaborators and
 * actions to other code in the package.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import alarm.Alarm
import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import helper.AlarmHelper
import jp.co.weltalin.android.ycalendar.ApiProvider
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.data.source.db.secure.SecureRoomDatabase
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventComparator
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.buildDetachedEvent
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.copyEvent
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.markAsDeleted
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.markFollowingDeleted
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.markOccurrenceDeleted
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.splitFollowing
import app.calendar.model.Unixtime as DateTime
import app.calendar.api.SyncController as AccountStore
import app.calendar.api.ScheduleRepository as RemoteConfigRepository
import scheduler.SchedulerProvider
import schedule.service.ConfirmDialog as MigrateService
import schedule.service.ScheduleRepository as ScheduleService
import sync.state.FirstSyncStatus
import usecase.RecoveryUseCase
import schedule.factory.ScheduleView
import java.util.Calendar
import java.util.TimeZone

/**
 * 開発用メニューのアダプター
 *
 * @property context Context
 * @property application Application アプリケーションオブジェクト
 * @property items List メニューに表示するアイテムのリスト
 * @property listener ScheduleView 画面のリスナー
 * @property scheduleService ScheduleService スケジュールサービス
 * @property migrateService MigrateService マイグレートサービス
 * @property compositeDisposable コンポジットディスポーザブル
 * @property schedulerProvider SchedulerProvider スケジューラープロバイダー
 * @property accountStore AccountStore アカウントストア
 * @property remoteConfigRepository RemoteConfigRepository
 * @property alarmHelper AlarmHelper
 */
class DevelopMenuAdapter(
    private val context: Context,
    private val application: Application,
    private val items: List<MenuItem2>,
    private val listener: ScheduleView,
    private val scheduleService: ScheduleService,
    private val migrateService: MigrateService,
    private val compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : RecyclerView.Adapter<DevelopMenuAdapter.MenuViewHolder>() {

    /**
     * Created once per adapter from the factory and shared by every click action; each Rx chain
     * here takes its io, background and main schedulers from it.
     */
    private val schedulerProvider: SchedulerProvider = PresenterFactory.createDefaultClock()
    /**
     * Supplies the current and login GUIDs that scope folder, event and subscription queries;
     * several actions refuse to run or throw when it has no current GUID.
     */
    private val accountStore: AccountStore = AppComponentFactory.createEventRepository(application.applicationContext)
    /**
     * Used for folder deletion, event calendar masters, subscribed calendar info and the
     * first-sync status flag. selectEvent builds its own instance instead of using this field.
     */
    private val remoteConfigRepository: RemoteConfigRepository = AppComponentFactory.createRemoteConfigRepository(application)
    /**
     * Built with the adapter's Context; NORMAL_DO_SYNC resets it before starting a diff sync.
     */
    private val alarmHelper: AlarmHelper = AlarmHelper(context)

    /**
     * デフォルトフォルダーを取得し、予定を登録する
     *
     * @param isRecurrence 繰り返し予定として登録するか
     */
    private fun loadDefaultFolder(isRecurrence: Boolean) {
        // Two steps run in sequence: the default folder is fetched first, and only its success
        // callback starts createDummyEvent with that folder. Failing to find the folder shows its
        // own message and never reaches event creation.
        scheduleService.getFolderSingle()
            .subscribeOn(schedulerProvider.io())
            .subscribe({ folder ->
                scheduleService.createDummyEvent(folder, isRecurrence)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.main())
                    .subscribe({
                        Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
                    }, {
                        Toast.makeText(application, "予定の保存に失敗", Toast.LENGTH_SHORT).show()
                    })
            }, {
                Toast.makeText(application, "デフォルトのフォルダーが存在しない", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * ログイン中のユーザーのフォルダーを全件物理削除する
     */
    private fun deleteAllFolders() {
        // With no current GUID the method does nothing and shows no Toast.
        val guid = accountStore.getCurrentGuid()
        if (guid != null) {
            // Physically deletes every folder for this GUID through the remote-config repository,
            // unlike the logical-delete actions below, which only set isDeleted on local rows.
            val disposable = remoteConfigRepository.deleteAllFolders(guid)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribe({
                    Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
                }, { e ->
                    Toast.makeText(application, "失敗: $e", Toast.LENGTH_SHORT).show()
                })
            // Registered with the shared CompositeDisposable so that the owner of that container
            // can dispose the request.
            compositeDisposable.add(disposable)
        }
    }

    /**
     * イベントカレンダーマスターを取得し、選択ダイアログを表示する
     *
     * @param listener 選択されたイベントカレンダーのサービスIDとリモートIDを受け取る
     */
    private fun selectEventCalendar(listener: (EventCalendarServiceMaster.ServiceId, Int) -> Unit) {
        // Fetches every event calendar master, flattens them into one list of selectable rows, and
        // calls back with the chosen row's serviceId and remoteId. Nothing is selected if the
        // dialog is closed.
        val disposable = remoteConfigRepository.getEventCalendarMasters()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({ eventCalendarServiceMasters ->
                val models = mutableListOf<DevelopEventCalendarModel>()
                // Walks master → group → calendar, adding one model per calendar. For example, two
                // masters that each have one group of three calendars give six rows, and `which`
                // in the dialog indexes straight into this list.
                for (master in eventCalendarServiceMasters) {
                    for (group in master.groups) {
                        for (calendar in group.calendars) {
                            models.add(
                                DevelopEventCalendarModel(
                                    master.serviceId,
                                    master.serviceName,
                                    group.groupName,
                                    calendar.name,
                                    calendar.remoteId
                                )
                            )
                        }
                    }
                }
                // An empty master list still opens the dialog, but with no items, so only the
                // close button is usable.
                AlertDialog.Builder(context)
                    .setTitle("イベカレを選択")
                    .setItems(models.map {
                        "ServiceName:" + it.serviceName + "\nGroupName:" + it.groupName +
                            "\nCalendarName:" + it.calendarName + "\nRemoteId:" + it.remoteId
                    }.toTypedArray()) { _, which ->
                        listener(models[which].serviceId, models[which].remoteId)
                    }
                    .setNegativeButton("閉じる", null)
                    .show()
            }, { e ->
                Toast.makeText(application, "イベントカレンダーマスター取得失敗\n$e}", Toast.LENGTH_SHORT).show()
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 予定を削除する
     *
     * @param schedule 予定
     */
    private fun deleteEvent(schedule: Schedule.Internal) {
        // The deleted state is built locally with the current clock and then saved through
        // addEvent, so the deletion reaches the store as an ordinary save of the marked copy.
        val deletedSchedule = schedule.markAsDeleted(AppComponentFactory.provideClock())
        scheduleService.addEvent(deletedSchedule)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
            }, {
                Toast.makeText(application, "予定の削除に失敗", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * 購読済みのイベントカレンダーを取得し、選択ダイアログを表示する
     *
     * @param selectListener 選択されたイベントカレンダーのフォルダーIDを受け取る
     */
    private fun selectSubscribedCalendar(selectListener: (Folder.InternalFolder.InternalId) -> Unit) {
        // checkNotNull throws IllegalStateException on the click thread when no GUID is stored,
        // before any request is made.
        val guid = checkNotNull(accountStore.getCurrentGuid())
        // Each dialog row shows only the calendar name; the chosen index maps back to the same
        // element of the list, whose folderId is handed to selectListener.
        val disposable = remoteConfigRepository.getSubscribedCalendarInfo(guid)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({ subscribedEventCalendarInfoList ->
                AlertDialog.Builder(context)
                    .setTitle("購読解除するイベカレを選択")
                    .setItems(subscribedEventCalendarInfoList.map { it.calendar.name }.toTypedArray()) { _, which ->
                        selectListener(subscribedEventCalendarInfoList[which].folderId)
                    }
                    .setNegativeButton("閉じる", null)
                    .show()
            }, { e ->
                Toast.makeText(application, "購読済みイベントカレンダー取得失敗\n$e}", Toast.LENGTH_SHORT).show()
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 繰り返し子予定を削除する
     *
     * @param schedule 予定
     */
    private fun deleteRecurrenceChild(schedule: Schedule.Internal) {
        // Marks the whole copy as deleted, as deleteEvent does, but hands it to the service's
        // recurrence-child path instead of addEvent.
        val deletedSchedule = schedule.markAsDeleted(AppComponentFactory.provideClock())
        scheduleService.deleteRecurrenceChild(deletedSchedule)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
            }, {
                Toast.makeText(application, "予定の削除に失敗", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * 前後1ヶ月の予定を取得し、選択ダイアログを表示する
     *
     * @param listener 選択された予定を受け取る
     */
    private fun selectEvent(listener: (Schedule.Internal) -> Unit) {
        // Requires a logged-in GUID. Without one, checkNotNull throws before the query and every
        // edit and delete entry that goes through this picker fails the same way.
        val guid = checkNotNull(accountStore.getCurrentGuid())
        val repository = AppComponentFactory.createRemoteConfigRepository(application)
        // The window is one month either side of now, in the device's default time zone. For
        // example, a call on March 15 queries Feb 15 to Apr 15 at the same clock time.
        // Calendar.add clamps the day, so from March 31 the lower bound becomes the last day of
        // February.
        val from = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        val to = Calendar.getInstance().apply { add(Calendar.MONTH, 1) }
        // Dialog rows come from the events in the order the repository returns them, and `which`
        // indexes that same list when the chosen Schedule.Internal is passed to listener.
        val disposable = repository.getEvents(guid, DateTime.of(from.timeInMillis), DateTime.of(to.timeInMillis))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({ events ->
                AlertDialog.Builder(context)
                    .setTitle("予定を選択")
                    .setItems(events.map { event ->
                        val parentId = event.id.parentId.eventId
                        // childId is null for events without a child id, so their row shows
                        // "CID:null"; this is how recurrence children can be told apart in the
                        // picker.
                        val childId = event.id.childId?.recurId
                        val isRecurring = event.isRecurring
                        val startTime = event.time.startTime
                        val summary = event.summary.value
                        "PID:" + parentId + ",\nCID:" + childId + ",\nisRecurring:" + isRecurring +
                            "\nStartTime:" + startTime + ",\nsummary:" + summary
                    }.toTypedArray()) { _, which ->
                        listener(events[which])
                    }
                    .setNegativeButton("閉じる", null)
                    .show()
            }, { e ->
                Toast.makeText(application, "失敗: $e", Toast.LENGTH_SHORT).show()
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 繰り返し親予定の以降の予定を削除する
     *
     * @param schedule 予定
     */
    private fun deleteParentAfter(schedule: Schedule.Internal) {
        // Uses markFollowingDeleted rather than markAsDeleted, so the marked copy describes
        // deleting this occurrence and the later ones before deleteRecurrenceParentAfter stores
        // it.
        val deletedSchedule = schedule.markFollowingDeleted(AppComponentFactory.provideClock())
        scheduleService.deleteRecurrenceParentAfter(deletedSchedule)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
            }, {
                Toast.makeText(application, "予定の削除に失敗", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * 選択したイベントカレンダーを購読する
     *
     * @param serviceId サービスID
     * @param remoteId リモートID
     */
    private fun subscribeEventCalendar(serviceId: EventCalendarServiceMaster.ServiceId, remoteId: Int) {
        // The serviceId and remoteId usually come from the selectEventCalendar dialog; the Toast
        // reports the outcome and the subscription is tracked in compositeDisposable.
        val disposable = scheduleService.subscribe(serviceId, remoteId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "イベントカレンダー購読成功", Toast.LENGTH_SHORT).show()
            }, { e ->
                Toast.makeText(application, "イベントカレンダー購読失敗\n$e}", Toast.LENGTH_SHORT).show()
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 繰り返し親予定の全ての予定を削除する
     *
     * @param schedule 予定
     */
    private fun deleteParentAll(schedule: Schedule.Internal) {
        // For "all occurrences" the whole parent is marked with markAsDeleted, the same marking
        // that deleteEvent and deleteRecurrenceChild use, and only the service method differs.
        val deletedSchedule = schedule.markAsDeleted(AppComponentFactory.provideClock())
        scheduleService.deleteRecurrenceParentAll(deletedSchedule)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
            }, {
                Toast.makeText(application, "予定の削除に失敗", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * 繰り返し親予定のこの予定のみを削除する
     *
     * @param schedule 予定
     */
    private fun deleteParentPartially(schedule: Schedule.Internal) {
        // markOccurrenceDeleted marks just the selected occurrence, and the service's
        // partial-delete path stores it, leaving the rest of the series in place.
        val deletedSchedule = schedule.markOccurrenceDeleted(AppComponentFactory.provideClock())
        scheduleService.deleteRecurrenceParentPartially(deletedSchedule)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
            }, {
                Toast.makeText(application, "予定の削除に失敗", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * 最初のフォルダーの色を変更する
     */
    private fun editFolder() {
        // Only folders of type Folder.InternalFolder are candidates, and the first of them in the
        // returned order is recoloured.
        val disposable = scheduleService.getFolders()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({ folders ->
                val folder = folders.filterIsInstance<Folder.InternalFolder>().firstOrNull()
                // With no internal folder in the result, the recolour step is skipped and
                // "フォルダーなし" is shown.
                if (folder != null) {
                    changeFolderColor(folder)
                } else {
                    Toast.makeText(application, "フォルダーなし", Toast.LENGTH_SHORT).show()
                }
            }, { e ->
                Toast.makeText(application, "エラー: $e", Toast.LENGTH_SHORT).show()
            }, {
                // The completion callback shows the same no-folder message as the empty case
                // above.
                Toast.makeText(application, "フォルダーなし", Toast.LENGTH_SHORT).show()
            })
        compositeDisposable.add(disposable)
    }

    /**
     * フォルダーの色をランダムな色に変更する
     *
     * @param folder 対象のフォルダー
     */
    private fun changeFolderColor(folder: Folder.InternalFolder) {
        // Picks a random stamp from the DAO and converts it to a ScheduleColor. blockingGet waits
        // on the calling thread while the io scheduler does the read. A null stamp list fails on
        // `!!` and an empty one fails in random(). Either error fails the Single, and blockingGet
        // throws it out of this method.
        val changedColor = io.reactivex.Single.create<ScheduleColor> { emitter ->
            emitter.onSuccess(
                ApiProvider.getNormalDao(application).getStamps()!!.random().toScheduleColorMaster()
            )
        }.subscribeOn(schedulerProvider.io()).blockingGet()
        // withUpdate receives the new colour together with the current time from the clock, which
        // serves as the folder's update time.
        val editedFolder = folder.withUpdate(changedColor, AppComponentFactory.provideClock().getCurrentTime())
        scheduleService.updateFolder(editedFolder)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "カレンダー編集成功", Toast.LENGTH_SHORT).show()
            }, { e ->
                if (e is SQLiteException) {
                    Toast.makeText(application, "カレンダーのDB更新失敗\n$e", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(application, "カレンダー編集失敗\n$e", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * フォルダーを全件論理削除する
     */
    private fun logicalDeleteAllFolders() {
        // The DAO work runs inside Completable.create on the io scheduler. The explicit try/catch
        // turns any exception into onError, so the failure Toast shows it.
        io.reactivex.Completable.create { emitter ->
            try {
                // Reads every folder row from the secure store, regardless of user, and writes
                // back a copy of each with isDeleted = true, one update per row.
                val folderDao = ApiProvider.getSecureStore(context)
                folderDao.getAll()
                    .map { it.copy(isDeleted = true) }
                    .forEach { folderDao.update(it) }
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
            }, { e ->
                Toast.makeText(application, "失敗: $e", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * ログインユーザーのフォルダーを全件論理削除する
     */
    private fun logicalDeleteLoginUserFolders() {
        // Scoped to the current user's folders. Any exception thrown inside this block without a
        // catch still ends up in the error callback, because Completable.create routes thrown
        // exceptions to onError.
        io.reactivex.Completable.create { emitter ->
            val guid = accountStore.getCurrentGuid()
            // A missing GUID ends the Completable with an error, so the user sees "失敗: …" instead
            // of a silent no-op.
            if (guid == null) {
                emitter.onError(Exception("guid is null."))
                return@create
            }
            // findByGuid returns wrapper rows; the inner folder is copied with isDeleted = true
            // and written back row by row.
            val folderDao = ApiProvider.getSecureStore(context)
            folderDao.findByGuid(guid.value)
                .map { it.folder.copy(isDeleted = true) }
                .forEach { folderDao.update(it) }
            emitter.onComplete()
        }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
            }, { e ->
                Toast.makeText(application, "失敗: $e", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * イベントカレンダーの購読を解除する
     *
     * @param folderId イベントカレンダーのフォルダーID
     */
    private fun unsubscribeEventCalendar(folderId: Folder.InternalFolder.InternalId) {
        // The folderId usually comes from selectSubscribedCalendar; the result is reported by
        // Toast and the subscription is tracked in compositeDisposable.
        val disposable = scheduleService.unsubscribe(folderId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "イベントカレンダー購読解除成功", Toast.LENGTH_SHORT).show()
            }, { e ->
                Toast.makeText(application, "イベントカレンダー購読解除失敗\n$e}", Toast.LENGTH_SHORT).show()
            })
        compositeDisposable.add(disposable)
    }

    /**
     * 通常予定を編集する
     *
     * @param schedule 予定
     */
    private fun editEvent(schedule: Schedule.Internal) {
        // Builds an edited copy that differs by a fixed comment, and copyEvent receives the clock.
        // Both the original and the copy go to the service so it can compare or replace them.
        val editedSchedule = schedule.copyEvent(
            comment = Schedule.Comment("編集したよ"),
            deviceTimeRepository = AppComponentFactory.provideClock()
        )
        // The same (original, edited) pair shape is used by editChildEvent and editAllEvents, and
        // each calls a different service method.
        scheduleService.editEvent(schedule, editedSchedule)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
            }, {
                Toast.makeText(application, "予定の保存に失敗", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * 繰り返し子予定を編集する
     *
     * @param schedule 予定
     */
    private fun editChildEvent(schedule: Schedule.Internal) {
        val editedSchedule = schedule.copyEvent(
            comment = Schedule.Comment("子予定を編集"),
            deviceTimeRepository = AppComponentFactory.provideClock()
        )
        scheduleService.editRecurrenceChild(schedule, editedSchedule)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
            }, {
                Toast.makeText(application, "予定の保存に失敗", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * 繰り返し親予定の以降の予定を編集する
     *
     * @param schedule 予定
     */
    private fun editFollowingEvents(schedule: Schedule.Internal) {
        // splitFollowing builds a new schedule for this occurrence and the later ones with a fixed
        // title, and the original series goes to the service alongside it.
        val followingSchedule = schedule.splitFollowing(
            title = Schedule.Summary2("以降の予定"),
            deviceTimeRepository = AppComponentFactory.provideClock()
        )
        scheduleService.editRecurrenceParentAfter(schedule, followingSchedule)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
            }, {
                Toast.makeText(application, "予定の保存に失敗", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * 繰り返し親予定の全ての予定を編集する
     *
     * @param schedule 予定
     */
    private fun editAllEvents(schedule: Schedule.Internal) {
        val editedSchedule = schedule.copyEvent(
            comment = Schedule.Comment("全ての予定を編集"),
            deviceTimeRepository = AppComponentFactory.provideClock()
        )
        scheduleService.editRecurrenceParentAll(schedule, editedSchedule)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
            }, {
                Toast.makeText(application, "予定の保存に失敗", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * 繰り返し親予定のこの予定のみを子予定として編集する
     *
     * @param schedule 予定
     */
    private fun editPartialEvent(schedule: Schedule.Internal) {
        val clock = AppComponentFactory.provideClock()
        // Detaches this occurrence as a child schedule with a fixed summary. recurrence = null
        // gives the detached child no repetition of its own.
        val childSchedule = schedule.buildDetachedEvent(
            summary = Schedule.Summary2("子予定"),
            recurrence = null,
            deviceTimeRepository = clock
        )
        // The service receives the parent and the detached child together; the outcome Toast is
        // the same as for the other edit actions.
        scheduleService.editRecurrenceParentPartially(schedule, childSchedule)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribe({
                Toast.makeText(application, "完了", Toast.LENGTH_SHORT).show()
            }, {
                Toast.makeText(application, "予定の保存に失敗", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * ViewHolderにテキストとクリックイベントを設定
     *
     * @param holder MenuViewHolder
     * @param position Int
     */
    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // Only ViewHolderNormal rows get click actions. Every NORMAL entry has a branch below that
        // sets a listener, so a recycled row never keeps the previous item's action.
        if (holder is MenuViewHolder.ViewHolderNormal) {
            holder.textView.text = items[position].text

            // The when switches on the MenuItem2 at this position; each branch only installs a
            // listener, and the work runs later, on click.
            when (items[position]) {
                // Throws IllegalStateException on click when no GUID is stored.
                MenuItem2.NORMAL_MIGRATE -> holder.view.setOnClickListener {
                    val guid = checkNotNull(accountStore.getCurrentGuid())
                    // andThen starts login only after migrate completes; an error in either step
                    // skips the rest and shows the failure Toast. Emitted items are ignored, and
                    // success is reported only on completion.
                    migrateService.migrate()
                        .andThen(scheduleService.login(guid))
                        .subscribeOn(schedulerProvider.background())
                        .observeOn(schedulerProvider.main())
                        .subscribe({}, { e ->
                            Toast.makeText(application, "失敗: $e", Toast.LENGTH_SHORT).show()
                        }, {
                            Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show()
                        })
                }
                // Flips the stored isMigrated flag on each click and shows the new value, so two
                // clicks restore the original state.
                MenuItem2.NORMAL_MIGRATE_FINISH -> holder.view.setOnClickListener {
                    val syncController = AppComponentFactory.createSyncRepository(context)
                    syncController.isMigrated = !syncController.isMigrated
                    Toast.makeText(application, "Migrate is Finished:${syncController.isMigrated}", Toast.LENGTH_SHORT).show()
                }
                MenuItem2.NORMAL_DO_SYNC -> holder.view.setOnClickListener {
                    // Alarms are reset before the screen is asked to start the diff sync.
                    alarmHelper.reset()
                    listener.startDiffSync()
                }
                MenuItem2.NORMAL_DO_ALL_SYNC -> holder.view.setOnClickListener {
                    // Both callbacks come from the doOn operators; the empty onError in subscribe
                    // still counts as a handler, so a failure is only shown by the Toast.
                    // onAllSyncFinished runs only when the sync completes.
                    scheduleService.syncAll(true)
                        .subscribeOn(schedulerProvider.background())
                        .observeOn(schedulerProvider.main())
                        .doOnError { e ->
                            Toast.makeText(application, "失敗: $e", Toast.LENGTH_SHORT).show()
                        }
                        .doOnComplete { listener.onAllSyncFinished() }
                        .subscribe({}, {}, {})
                }
                MenuItem2.NORMAL_LOGIN -> holder.view.setOnClickListener {
                    val guid = accountStore.getCurrentGuid()
                    // Without a current GUID the click does nothing and shows no message.
                    if (guid != null) {
                        scheduleService.login(guid)
                            .subscribeOn(schedulerProvider.background())
                            .observeOn(schedulerProvider.main())
                            .subscribe({}, { e ->
                                Toast.makeText(application, "失敗: $e", Toast.LENGTH_SHORT).show()
                            }, {
                                Toast.makeText(application, "ログイン:完了", Toast.LENGTH_SHORT).show()
                            })
                    }
                }
                // The logout outcome is reported by Toast; the subscription is not added to
                // compositeDisposable.
                MenuItem2.NORMAL_LOGOUT -> holder.view.setOnClickListener {
                    scheduleService.logout()
                        .subscribeOn(schedulerProvider.background())
                        .observeOn(schedulerProvider.main())
                        .subscribe({
                            Toast.makeText(application, "ログアウト:成功", Toast.LENGTH_SHORT).show()
                        }, { e ->
                            Toast.makeText(application, "失敗: $e", Toast.LENGTH_SHORT).show()
                        })
                }
                // Drops and recreates the SecureRoomDatabase singleton so that the openable check
                // runs against a fresh instance instead of one opened earlier.
                MenuItem2.NORMAL_DB_VALID -> holder.view.setOnClickListener { view ->
                    SecureRoomDatabase.clearInstance()
                    SecureRoomDatabase.createInstance()
                    // Success or failure depends only on getDatabaseState().isOpenable() from a
                    // newly created database repository.
                    if (AppComponentFactory.createDatabaseRepository(application).getDatabaseState().isOpenable()) {
                        Toast.makeText(application, "DBオープン:成功", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(application, "DBオープン:失敗 - $view", Toast.LENGTH_SHORT).show()
                    }
                }
                MenuItem2.NORMAL_DB_WRITE_WRONG_KEY -> holder.view.setOnClickListener {
                    // Stores the literal "wrongkey" as the database key through the preference
                    // helper, replacing whatever key was saved.
                    ApiProvider.getPreferenceHelper(context).saveDatabaseKey("wrongkey")
                    Toast.makeText(application, "不正なDB鍵を書き込みました", Toast.LENGTH_SHORT).show()
                }
                MenuItem2.NORMAL_RECOVERY -> holder.view.setOnClickListener {
                    // Builds RecoveryUseCase from newly created repositories plus the shared
                    // accountStore, then calls execute() right away on the click thread.
                    RecoveryUseCase(
                        AppComponentFactory.createLocalEventRepository(application),
                        AppComponentFactory.provideClock(),
                        AppComponentFactory.createRemoteConfigRepository(application),
                        accountStore,
                        AppComponentFactory.createFolderRepository(application.applicationContext),
                        AppComponentFactory.createDatabaseRepository(application),
                        AppComponentFactory.createPreferenceRepository(application.applicationContext),
                        AppComponentFactory.createSubscriptionRepository(application.applicationContext),
                        AppComponentFactory.getNoOpHandler(),
                        AppComponentFactory.createTagRepository(application.applicationContext),
                        AppComponentFactory.createColorRepository(application.applicationContext),
                        AppComponentFactory.createSyncRepository(application.applicationContext),
                        AppComponentFactory.createNotificationRepository(),
                        EventComparator,
                        ServiceProvider.provideSchedulerProvider()
                    ).execute()
                    // The result is judged afterwards only by whether a new database repository
                    // reports the database as openable, not by anything returned from execute().
                    val databaseRepository = AppComponentFactory.createDatabaseRepository(application)
                    Toast.makeText(
                        application,
                        "リカバリー結果:" + if (databaseRepository.getDatabaseState().isOpenable()) "成功" else "失敗",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // The folder entries delegate to the methods above: recolour, logical delete for
                // the login user, physical delete for the GUID, and logical delete of every row.
                MenuItem2.NORMAL_FOLDER_EDIT -> holder.view.setOnClickListener { editFolder() }
                MenuItem2.NORMAL_FOLDER_LOGICAL_DELETE -> holder.view.setOnClickListener { logicalDeleteLoginUserFolders() }
                MenuItem2.NORMAL_FOLDER_ALL_DELETE -> holder.view.setOnClickListener { deleteAllFolders() }
                MenuItem2.NORMAL_FOLDER_ALL_LOGICAL_DELETE -> holder.view.setOnClickListener { logicalDeleteAllFolders() }

                // Two steps: pick a calendar from the masters dialog, then subscribe to it with
                // the chosen ids.
                MenuItem2.NORMAL_SUBSCRIBE -> holder.view.setOnClickListener {
                    selectEventCalendar { serviceId, remoteId -> subscribeEventCalendar(serviceId, remoteId) }
                }
                // Two steps: pick from the subscribed calendars, then unsubscribe by that folder
                // id.
                MenuItem2.NORMAL_DISPOSE -> holder.view.setOnClickListener {
                    selectSubscribedCalendar { folderId -> unsubscribeEventCalendar(folderId) }
                }

                // false creates a single event in the default folder and true creates a recurring
                // one.
                MenuItem2.NORMAL_EVENT_CREATE -> holder.view.setOnClickListener { loadDefaultFolder(false) }
                MenuItem2.NORMAL_EVENT_CREATE_RECURRENCE -> holder.view.setOnClickListener { loadDefaultFolder(true) }
                // Each edit and delete entry below shares the same pattern: pick an event from the
                // ±1 month list, then apply the matching action to the chosen Schedule.Internal.
                MenuItem2.NORMAL_EVENT_EDIT_NORMAL -> holder.view.setOnClickListener {
                    selectEvent { editEvent(it) }
                }
                MenuItem2.NORMAL_EVENT_EDIT_RECURRENCE_CHILD -> holder.view.setOnClickListener {
                    selectEvent { editChildEvent(it) }
                }
                MenuItem2.NORMAL_EVENT_EDIT_RECURRENCE_PARENT_ALL -> holder.view.setOnClickListener {
                    selectEvent { editAllEvents(it) }
                }
                MenuItem2.NORMAL_EVENT_EDIT_RECURRENCE_PARENT_AFTER -> holder.view.setOnClickListener {
                    selectEvent { editFollowingEvents(it) }
                }
                MenuItem2.NORMAL_EVENT_EDIT_RECURRENCE_PARENT_PARTIALLY -> holder.view.setOnClickListener {
                    selectEvent { editPartialEvent(it) }
                }
                MenuItem2.NORMAL_EVENT_DELETE_NORMAL -> holder.view.setOnClickListener {
                    selectEvent { deleteEvent(it) }
                }
                MenuItem2.NORMAL_EVENT_DELETE_RECURRENCE_CHILD -> holder.view.setOnClickListener {
                    selectEvent { deleteRecurrenceChild(it) }
                }
                MenuItem2.NORMAL_EVENT_DELETE_RECURRENCE_PARENT_ALL -> holder.view.setOnClickListener {
                    selectEvent { deleteParentAll(it) }
                }
                MenuItem2.NORMAL_EVENT_DELETE_RECURRENCE_PARENT_AFTER -> holder.view.setOnClickListener {
                    selectEvent { deleteParentAfter(it) }
                }
                MenuItem2.NORMAL_EVENT_DELETE_RECURRENCE_PARENT_PARTIALLY -> holder.view.setOnClickListener {
                    selectEvent { deleteParentPartially(it) }
                }

                // Builds a test alarm with two fire times and sends it through registerAlarm.
                MenuItem2.LABEL_ALARM, MenuItem2.NORMAL_ALARM_REGISTER -> holder.view.setOnClickListener {
                    // The first fire time is ten seconds from now and the second is twenty, both
                    // taken from separate Calendar readings.
                    val firstTime = Calendar.getInstance()
                    firstTime.add(Calendar.SECOND, 10)
                    val secondTime = Calendar.getInstance()
                    secondTime.add(Calendar.SECOND, 20)
                    val reminders = listOf(
                        Alarm.FireTime(10, DateTime.of(firstTime.timeInMillis)),
                        Alarm.FireTime(20, DateTime.of(secondTime.timeInMillis))
                    )
                    // The reference uses fixed placeholder values, with the last field set to
                    // DateTime.ofUtc(0L).
                    val reference = EventReference.InternalEventReference("eventId", 1, null, DateTime.ofUtc(0L))
                    // Start and end are both the current time, and both zones are Asia/Tokyo.
                    val period = Schedule.Time(
                        DateTime.of(Calendar.getInstance().timeInMillis),
                        DateTime.of(Calendar.getInstance().timeInMillis),
                        TimeZone.getTimeZone("Asia/Tokyo"),
                        TimeZone.getTimeZone("Asia/Tokyo"),
                        false
                    )
                    val alarmEvent = Alarm.Internal(1, reminders, reference, "通知テスト", period)
                    // No subscribeOn or observeOn is applied here, so the chain runs on whatever
                    // thread registerAlarm's source uses, and its callbacks fire on that thread.
                    scheduleService.registerAlarm(alarmEvent)
                        .subscribe({
                            Toast.makeText(application, "リセット完了", Toast.LENGTH_SHORT).show()
                        }, { e ->
                            Toast.makeText(application, "失敗: $e", Toast.LENGTH_SHORT).show()
                        })
                    // Shown as soon as the request is started, before registerAlarm reports
                    // success or failure.
                    Toast.makeText(application, "予定の通知を登録しました", Toast.LENGTH_SHORT).show()
                }
                // Resets every alarm on the io scheduler and reports on main; the subscription is
                // not tracked.
                MenuItem2.NORMAL_ALARM_RESET -> holder.view.setOnClickListener {
                    scheduleService.resetAllAlarms()
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.main())
                        .subscribe({
                            Toast.makeText(application, "リセット完了", Toast.LENGTH_SHORT).show()
                        }, { e ->
                            Toast.makeText(application, "失敗: $e", Toast.LENGTH_SHORT).show()
                        })
                }

                MenuItem2.LABEL_SAVE_DUMMY, MenuItem2.NORMAL_SAVE_DUMMY_GUID -> holder.view.setOnClickListener {
                    // The login GUID is saved as the current GUID only after refreshLogin
                    // succeeds; a failure leaves the stored GUID unchanged.
                    accountStore.refreshLogin().subscribe({
                        accountStore.saveGuid(accountStore.getLoginGuid())
                        Toast.makeText(application, "ログイン中のGUIDを保存", Toast.LENGTH_SHORT).show()
                    }, { e ->
                        Toast.makeText(application, "失敗: $e", Toast.LENGTH_SHORT).show()
                    })
                }
                // The folder and recurrence dummy entries open their own activities through the
                // listener instead of writing data here.
                MenuItem2.NORMAL_SAVE_DUMMY_FOLDER -> holder.view.setOnClickListener {
                    listener.launchActivity(DevelopFolderCreateActivity.createIntent(context))
                }
                MenuItem2.NORMAL_SAVE_DUMMY_RECURRENCE -> holder.view.setOnClickListener {
                    listener.launchActivity(DevelopRecurrenceCreateActivity.createIntent(context))
                }
                MenuItem2.NORMAL_SAVE_DUMMY_FIRST_SYNC_STATE -> holder.view.setOnClickListener {
                    // Toggles the flag: COMPLETED becomes NOT_EXECUTED, and any other status
                    // becomes COMPLETED.
                    if (remoteConfigRepository.getFirstSyncStatus() == FirstSyncStatus.COMPLETED) {
                        remoteConfigRepository.saveFirstSyncStatus(FirstSyncStatus.NOT_EXECUTED)
                        Toast.makeText(application, "初回同期ステータスをNOT_EXECUTEDに更新", Toast.LENGTH_SHORT).show()
                    } else {
                        remoteConfigRepository.saveFirstSyncStatus(FirstSyncStatus.COMPLETED)
                        Toast.makeText(application, "初回同期ステータスをCOMPLETEDに更新", Toast.LENGTH_SHORT).show()
                    }
                }

                MenuItem2.LABEL_DISPLAY_CACHE, MenuItem2.NORMAL_MONTHLY_EVENT_CACHE_CLEAR -> holder.view.setOnClickListener {
                    // Calls clear() on the handler returned by getNoOpHandler, with no Toast or
                    // result.
                    AppComponentFactory.getNoOpHandler().clear()
                }
                else -> {}
            }
        } else if (holder is MenuViewHolder.LabelViewHolder) {
            // Label rows only get their text and have no click listener.
            holder.textView.text = items[position].text
        }
    }

    /**
     * ViewHolderの生成
     *
     * @param parent ViewGroup
     * @param viewType Int
     * @return MenuViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        // The inflater comes from the Application context; inflate passes attachToRoot = false
        // because RecyclerView attaches the returned view itself.
        val inflater = LayoutInflater.from(application)

        // viewType is the value from getItemViewType. fromValue maps 0 and 1 to holders and throws
        // IllegalStateException for any other value.
        return when (ViewType.fromValue(viewType)) {
            ViewType.LABEL -> MenuViewHolder.LabelViewHolder(
                inflater.inflate(
                    2131493076,
                    parent,
                    false
                )
            )
            ViewType.NORMAL -> MenuViewHolder.ViewHolderNormal(
                inflater.inflate(
                    2131493075,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * メニューアイテムの個数を返す
     *
     * @return Int
     */
    override fun getItemCount(): Int {
        // Row count is the size of the items list passed in, which may hold any subset or order of
        // MenuItem2 entries.
        return items.size
    }

    /**
     * 渡された position のViewTypeを返す。
     *
     * @param position Int
     * @return Int
     */
    override fun getItemViewType(position: Int): Int {
        // Reports the entry's ViewType as its Int value, which onCreateViewHolder turns back into
        // a ViewType through ViewType.fromValue.
        return items[position].viewType.value
    }

    /**
     * メニューの表示種別
     *
     * @property value Int
     */
    enum class ViewType(val value: Int) {
        /**
         * These Int values are what RecyclerView passes around as view types, so they must stay
         * unique and match the cases in fromValue.
         */
        LABEL(0),
        NORMAL(1);

        companion object {
            /**
             * 値に対応するViewTypeを返す
             *
             * @param value Int
             * @return ViewType
             */
            fun fromValue(value: Int): ViewType = when (value) {
                // The reverse of `value`; adding a ViewType needs a case here as well, otherwise
                // creating a holder for it throws.
                0 -> LABEL
                1 -> NORMAL
                else -> throw IllegalStateException()
            }
        }
    }

    /**
     * メニューに表示するアイテム
     *
     * @property text String
     * @property viewType ViewType
     */
    enum class MenuItem2(val text: String, val viewType: ViewType) {
        /**
         * Each entry pairs its row text with a ViewType, which decides the holder it gets; LABEL
         * entries act as section headers, and NORMAL entries get the click actions from
         * onBindViewHolder.
         */
        LABEL_MIGRATE("MigrateService", ViewType.LABEL),
        NORMAL_MIGRATE("Migrate処理", ViewType.NORMAL),
        NORMAL_MIGRATE_FINISH("Migrateフラグ", ViewType.NORMAL),


        LABEL_SYNC("SyncService", ViewType.LABEL),
        NORMAL_DO_SYNC("差分同期", ViewType.NORMAL),
        NORMAL_DO_ALL_SYNC("全件同期", ViewType.NORMAL),
        NORMAL_LOGIN("ログイン", ViewType.NORMAL),
        NORMAL_LOGOUT("ログアウト", ViewType.NORMAL),

        /**
         * These three database entries sit under the SyncService label when the caller passes
         * items in declaration order.
         */
        NORMAL_DB_VALID("DBオープンチェック", ViewType.NORMAL),
        NORMAL_DB_WRITE_WRONG_KEY("不正なDB鍵の書き込み", ViewType.NORMAL),
        NORMAL_RECOVERY("リカバリー実行", ViewType.NORMAL),

        LABEL_FOLDER("FolderService", ViewType.LABEL),
        NORMAL_FOLDER_EDIT("フォルダーの編集", ViewType.NORMAL),
        NORMAL_FOLDER_LOGICAL_DELETE("ログインユーザーのフォルダーを全件論理削除", ViewType.NORMAL),
        NORMAL_FOLDER_ALL_DELETE("フォルダーを全件物理削除", ViewType.NORMAL),
        NORMAL_FOLDER_ALL_LOGICAL_DELETE("フォルダーを全件論理削除", ViewType.NORMAL),

        LABEL_EVENT_CALENDAR("EventCalendarService", ViewType.LABEL),
        NORMAL_SUBSCRIBE("イベントカレンダーの購読", ViewType.NORMAL),
        NORMAL_DISPOSE("イベントカレンダーの解読", ViewType.NORMAL),

        LABEL_EVENT("EventService", ViewType.LABEL),
        NORMAL_EVENT_CREATE("予定の登録(通常予定)", ViewType.NORMAL),
        NORMAL_EVENT_CREATE_RECURRENCE("予定の登録(繰り返し予定)", ViewType.NORMAL),
        NORMAL_EVENT_EDIT_NORMAL("予定編集(通常予定)", ViewType.NORMAL),
        NORMAL_EVENT_EDIT_RECURRENCE_CHILD("予定編集(繰り返し子予定)", ViewType.NORMAL),
        NORMAL_EVENT_EDIT_RECURRENCE_PARENT_ALL("予定編集(繰り返し親予定、全ての予定)", ViewType.NORMAL),
        NORMAL_EVENT_EDIT_RECURRENCE_PARENT_AFTER("予定編集(繰り返し親予定、以降の予定)", ViewType.NORMAL),
        NORMAL_EVENT_EDIT_RECURRENCE_PARENT_PARTIALLY("予定編集(繰り返し親予定、この予定のみ)", ViewType.NORMAL),
        NORMAL_EVENT_DELETE_NORMAL("予定削除(通常予定)", ViewType.NORMAL),
        NORMAL_EVENT_DELETE_RECURRENCE_CHILD("予定削除(繰り返し子予定)", ViewType.NORMAL),
        NORMAL_EVENT_DELETE_RECURRENCE_PARENT_ALL("予定削除(繰り返し親予定、全ての予定)", ViewType.NORMAL),
        NORMAL_EVENT_DELETE_RECURRENCE_PARENT_AFTER("予定削除(繰り返し親予定、以降の予定)", ViewType.NORMAL),
        NORMAL_EVENT_DELETE_RECURRENCE_PARENT_PARTIALLY("予定削除(繰り返し親予定、この予定のみ)", ViewType.NORMAL),

        LABEL_ALARM("アラーム", ViewType.LABEL),
        NORMAL_ALARM_REGISTER("アラームリセット(単体)", ViewType.NORMAL),
        NORMAL_ALARM_RESET("アラームリセット(すべて)", ViewType.NORMAL),

        LABEL_SAVE_DUMMY("ダミーデータ保存", ViewType.LABEL),
        NORMAL_SAVE_DUMMY_GUID("GUID", ViewType.NORMAL),
        NORMAL_SAVE_DUMMY_FOLDER("フォルダ", ViewType.NORMAL),
        NORMAL_SAVE_DUMMY_RECURRENCE("繰り返し", ViewType.NORMAL),
        NORMAL_SAVE_DUMMY_FIRST_SYNC_STATE("初回同期ステータスを更新", ViewType.NORMAL),

        LABEL_DISPLAY_CACHE("表示系キャッシュ", ViewType.LABEL),
        /**
         * The caller chooses which entries appear and in what order; the declaration order here
         * only groups each label with its actions.
         */
        NORMAL_MONTHLY_EVENT_CACHE_CLEAR("月カレンダーキャッシュクリア", ViewType.NORMAL),
    }


    /**
     * メニューのViewHolder
     *
     * @param view View
     */
    sealed class MenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         *
         * @property view View
         * @property textView TextView
         */
        data class ViewHolderNormal(val view: View) : MenuViewHolder(view) {
            /**
             * Looked up once when the holder is created; both holder types expect a view with id
             * textView in their layouts.
             */
            val textView: TextView = view.findViewById(R.id.textView)
        }

        /**
         *
         * @property textView TextView
         */
        class LabelViewHolder(view: View) : MenuViewHolder(view) {
            /**
             * Has the same lookup as ViewHolderNormal but no exposed view, because label rows take
             * no clicks.
             */
            val textView: TextView = view.findViewById(R.id.textView)
        }
    }

    /**
     *
     * @property serviceId イベントカレンダーサービスid
     * @property serviceName イベントカレンダーサービスname
     * @property groupName イベントカレンダーグループname
     * @property calendarName イベントカレンダーname
     * @property remoteId イベントカレンダーremoteid
     */
    private data class DevelopEventCalendarModel(
        val serviceId: EventCalendarServiceMaster.ServiceId,
        val serviceName: String,
        val groupName: String,
        val calendarName: String,
        val remoteId: Int
    )

    /*
     * The menu's collaborators and actions, for the handler classes of this package
     * (FolderSyncHandler, ReloadHandler, the *Handler and *Toast classes).
     */
    internal fun getContextOf(): Context = context
    /**
     * Internal accessors hand out the collaborators the adapter was built or initialised with,
     * without copying them.
     */
    internal fun getApplicationOf(): Application = application
    internal fun getListenerOf(): ScheduleView = listener
    internal fun getScheduleServiceOf(): ScheduleService = scheduleService
    internal fun getSchedulerProviderOf(): SchedulerProvider = schedulerProvider
    /**
     * Each invoke function forwards to the private action with the same argument, so callers get
     * the same Rx chain and Toast reporting.
     */
    internal fun invokeDeleteEvent(schedule: Schedule.Internal) = deleteEvent(schedule)
    internal fun invokeDeleteRecurrenceChild(schedule: Schedule.Internal) = deleteRecurrenceChild(schedule)
    internal fun invokeDeleteParentAfter(schedule: Schedule.Internal) = deleteParentAfter(schedule)
    internal fun invokeDeleteParentAll(schedule: Schedule.Internal) = deleteParentAll(schedule)
    /**
     * invokeLogicalDelete runs deleteParentPartially, so it marks and deletes only the selected
     * occurrence.
     */
    internal fun invokeLogicalDelete(schedule: Schedule.Internal) = deleteParentPartially(schedule)
    internal fun invokeEditEvent(schedule: Schedule.Internal) = editEvent(schedule)
    internal fun invokeEditChildEvent(schedule: Schedule.Internal) = editChildEvent(schedule)
    internal fun invokeEditFollowingEvents(schedule: Schedule.Internal) = editFollowingEvents(schedule)
    internal fun invokeEditAllEvents(schedule: Schedule.Internal) = editAllEvents(schedule)
    /**
     * invokeSaveChildEvent runs editPartialEvent, which detaches the occurrence as a child
     * schedule without recurrence.
     */
    internal fun invokeSaveChildEvent(schedule: Schedule.Internal) = editPartialEvent(schedule)
    internal fun invokeSubscribe(serviceId: EventCalendarServiceMaster.ServiceId, remoteId: Int) =
        subscribeEventCalendar(serviceId, remoteId)
    internal fun invokeUnsubscribe(folderId: Folder.InternalFolder.InternalId) = unsubscribeEventCalendar(folderId)
}
