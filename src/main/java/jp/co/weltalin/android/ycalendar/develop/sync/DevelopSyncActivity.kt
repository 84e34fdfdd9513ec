/*
 * Developer sync screen: a RecyclerView lists every DevelopMenuAdapter.MenuItem2 entry. The
 * adapter gets this activity both as context and as the ScheduleView it reports to, plus the two
 * services and the shared CompositeDisposable. The ScheduleView callbacks drive the progress bar.
 * On showError, the screen starts watching sync work, so a toast appears once any of it succeeds.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import schedule.factory.ScheduleView
import schedule.service.ConfirmDialog
import schedule.service.ScheduleRepository
import app.sync.SyncScheduler
import androidx.work.WorkInfo

class DevelopSyncActivity : ToolbarActivity(), ScheduleView {

    /**
     * Shared with the adapter so its subscriptions end with this screen in onDestroy.
     */
    private val disposables = CompositeDisposable()

    private lateinit var migrateService: ConfirmDialog
    private lateinit var eventService: ScheduleRepository

    private lateinit var progressBar: ProgressBar

    override protected fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_develop_sync)

        // service
        eventService = ServiceProvider.createAdModule(application)
        migrateService = ServiceProvider.createAdStorage(applicationContext)

        setToolbar("同期チェック")
        setBackBtn()

        progressBar = findViewById(R.id.progressBar)

        val recyclerView = findViewById<RecyclerView>(R.id.rv)
        recyclerView.apply {
            adapter = DevelopMenuAdapter(this@DevelopSyncActivity,
                    application,
                    DevelopMenuAdapter.MenuItem2.values().toList(),
                    this@DevelopSyncActivity,
                    eventService,
                    migrateService,
                    disposables)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose, anything the adapter adds later is disposed at once by
        // CompositeDisposable.
        disposables.dispose()
    }

    override fun handleIntent(intent: Intent?) {
        startActivity(intent)
    }

    // shows a toast as soon as any sync work has succeeded
    private fun showSyncIfAnySucceeded(workInfos: List<WorkInfo>) {
        // An empty list gives false, so no toast is shown.
        if (workInfos.any { wi -> wi.state == WorkInfo.State.SUCCEEDED }) {
            Toast.makeText(applicationContext,
                    "Sync",
                    Toast.LENGTH_SHORT)
                    .show()
        }
    }

    override fun showEmpty() {
        // Shows the progress bar; finishScreen hides it again.
        progressBar.visibility = View.VISIBLE
    }

    override fun showError() {
        val syncScheduler = SyncScheduler(applicationContext)
        // Each call adds another observer tied to this activity's lifecycle; LiveData removes it
        // when the activity is destroyed.
        syncScheduler.observeSyncWork()
                .observe(this) { workInfos ->
                    showSyncIfAnySucceeded(workInfos)
                }
    }

    override fun finishScreen() {
        progressBar.visibility = View.INVISIBLE
    }
}
