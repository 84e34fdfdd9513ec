/*
 * Builds and saves a test event for a chosen folder. For an internal folder, ScheduleFactory
 * creates a draft event, recurring or not according to the constructor flag, and the adapter's
 * schedule service saves it; a toast then reports success or failure. An external folder is never
 * saved and only gets a notice toast.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import android.widget.Toast
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import schedule.factory.ScheduleFactory

internal class FolderSyncHandler(
    private val isRecurring: Boolean,
    private val adapter: DevelopMenuAdapter
) : (Folder) -> Unit {
    fun handleFolder(folder: Folder) {
        when (folder) {
            is Folder.InternalFolder -> {
                // The isRecurring flag fixed at construction decides both the draft's kind and the
                // label shown in the success toast.
                val draft = ScheduleFactory.createEvent(
                    folder,
                    isRecurring,
                    AppComponentFactory.createLogRepository()
                )
                // The save runs on the io scheduler, and observeOn(main) puts both toast callbacks
                // on the main thread, where Android toasts must be shown.
                adapter.getScheduleServiceOf()
                    .save(draft)
                    .subscribeOn(adapter.getSchedulerProviderOf().io())
                    .observeOn(adapter.getSchedulerProviderOf().main())
                    .subscribe(
                        {
                            val recurrenceName = if (isRecurring) "繰り返し予定" else "通常予定"
                            Toast.makeText(
                                adapter.getApplicationOf(),
                                "完了: $recurrenceName",
                                Toast.LENGTH_SHORT
                            ).show()
                        },
                        {
                            Toast.makeText(
                                adapter.getApplicationOf(),
                                "予定の保存に失敗",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    )
            }
            is Folder.ExternalFolder -> {
                // This notice uses the adapter's context, while the save-result toasts use the
                // application.
                Toast.makeText(
                    adapter.getContextOf(),
                    "外部カレンダーは未対応",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    override fun invoke(folder: Folder) {
        handleFolder(folder)
    }
}
