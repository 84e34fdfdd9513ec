/*
 * A developer screen that creates one folder for the current account from a name field and two
 * radio groups. Pressing save builds a Completable that reads the form and builds the folder with
 * ScheduleFactory. It then writes the folder to the secure store with an empty list and calls
 * moveFolder with the same id. The work runs on the io scheduler, and its outcome is handled on
 * the ui scheduler. Success shows a toast and closes the screen; any error, including a missing
 * account id, shows its text and leaves the form open.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.calendar.api.FolderRepository
import app.calendar.api.ScheduleRepository
import app.calendar.api.SyncController
import app.datamodel.FolderAggregateDataModel
import app.datamodel.FolderDataModel
import scheduler.SchedulerProvider
import io.reactivex.Completable
import jp.co.weltalin.android.ycalendar.ApiProvider
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.MainType.Event
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.MainType.LinkageDelivery
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.MainType.Normal
import schedule.factory.ScheduleFactory

/**
 * フォルダ作成画面
 */
class DevelopFolderCreateActivity : AppCompatActivity() {
    /**
     * All four are assigned in onCreate before the save listener is attached, so they are
     * initialized whenever the Completable runs.
     */
    private lateinit var folderRepository: ScheduleRepository
    private lateinit var calendarSettingsRepository: FolderRepository
    private lateinit var schedulerProvider: SchedulerProvider
    private lateinit var loginInfoRepository: SyncController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.develop_activity_activity_folder_create)

        val context = applicationContext
        folderRepository = AppComponentFactory.createRemoteConfigRepository(context)
        calendarSettingsRepository = AppComponentFactory.createDataRepository(context)
        // Supplies the io and ui schedulers used for the save work.
        schedulerProvider = ServiceProvider.createEventSink()
        loginInfoRepository = AppComponentFactory.createEventRepository(context)

        val folderName = findViewById<EditText>(R.id.debug_folder_name)
        val permission = findViewById<RadioGroup>(R.id.debug_folder_permission)
        val owner = findViewById<RadioButton>(R.id.debug_folder_permission_owner)
        val viewer = findViewById<RadioButton>(R.id.debug_folder_permission_viewer)
        val editor = findViewById<RadioButton>(R.id.debug_folder_permission_editor)
        val mainType = findViewById<RadioGroup>(R.id.debug_folder_main_type)
        val normal = findViewById<RadioButton>(R.id.debug_folder_main_type_normal)
        val event = findViewById<RadioButton>(R.id.debug_folder_main_type_event)
        val linkage = findViewById<RadioButton>(R.id.debug_folder_main_type_linkage_delivery)

        // Each tap builds and subscribes a new Completable, so repeated taps can create several
        // folders.
        findViewById<Button>(R.id.save_btn).setOnClickListener { view ->
            Completable.create { emitter ->
                val guid = loginInfoRepository.getCurrentGuid()
                // Without an account id nothing is written; the error goes to the error callback,
                // which shows the exception text in a toast.
                if (guid == null) {
                    emitter.onError(IllegalStateException("Guid is null"))
                    return@create
                }
                // An empty field falls back to the name "folder"; any other text, including only
                // spaces, is used as typed.
                val name = if (folderName.text.toString().isEmpty()) {
                    Folder.FolderName("folder")
                } else {
                    Folder.FolderName(folderName.text.toString())
                }
                val folder = ScheduleFactory.createFolder(
                    guid,
                    name,
                    when (permission.checkedRadioButtonId) {
                        owner.id -> Folder.GrantedPermission.Owner
                        viewer.id -> Folder.GrantedPermission.Viewer
                        editor.id -> Folder.GrantedPermission.Editor
                        else -> Folder.GrantedPermission.Owner
                    },
                    when (mainType.checkedRadioButtonId) {
                        normal.id -> Normal(Normal.SubType.NotSet)
                        event.id -> Event(Event.SubType.JLeague)
                        linkage.id -> LinkageDelivery(LinkageDelivery.SubType.Yamato)
                        else -> Normal(Normal.SubType.NotSet)
                    }
                )
                // The folder is written first, with an empty list as the second part of the
                // aggregate, before moveFolder receives its id.
                ApiProvider.getSecureStore(application).updateSyncItem(
                    FolderAggregateDataModel(
                        FolderDataModel.fromFolder(folder), emptyList()
                    )
                )
                // If this call or the store write throws, Completable.create routes the exception
                // to the error callback, so onComplete is never reached.
                calendarSettingsRepository.moveFolder(guid, folder.id)
                emitter.onComplete()
            }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    Toast.makeText(applicationContext, "Folderを作成", Toast.LENGTH_SHORT).show()
                    // finish runs only on success, so after an error the form stays open with its
                    // input intact.
                    finish()
                }, {
                    Toast.makeText(applicationContext, it.toString(), Toast.LENGTH_SHORT).show()
                })
        }
    }

    companion object {
        /**
         * Builds an explicit intent with no extras, because the screen reads no input from its
         * caller.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DevelopFolderCreateActivity::class.java)
        }
    }
}
