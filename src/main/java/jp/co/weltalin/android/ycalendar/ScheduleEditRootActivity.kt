/*
 * Reads the request intent once in onCreate and starts at most one screen before finishing. Checks
 * run in order: exact-alarm permission, then isOffline, then display availability, then the intent
 * action. A request that passes every check but has no action, or has an action other than
 * ACTION_EDIT, starts nothing and only finishes.
 */
package jp.co.weltalin.android.ycalendar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.presentation.base.BaseActivity
import jp.co.weltalin.android.ycalendar.presentation.permission.RequestExactAlarmPermissionActivity
import jp.co.weltalin.android.ycalendar.schedule.ScheduleEditActivity
import jp.co.weltalin.android.ycalendar.sync.promotion.SyncPromotionActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import app.calendar.api.CalendarViewModel
import app.calendar.api.PermissionChecker
import schedule.service.ScheduleRepository

/**
 * Routes an edit request to the permission screen, the sync promotion or the schedule editor.
 */
class ScheduleEditRootActivity : BaseActivity() {

  private lateinit var scheduleService: ScheduleRepository
  private lateinit var appSystemConfigRepository: CalendarViewModel
  private lateinit var permissionRepository: PermissionChecker

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    scheduleService = ServiceProvider.createAdModule(application)
    appSystemConfigRepository = AppComponentFactory.createSearchRepository(application)
    permissionRepository = AppComponentFactory.createNotificationRepository(application)
    ThemeManager.initInstance(this)
    val intent = intent
    // With no intent there is nothing to route, so the activity finishes at once.
    if (intent == null) {
      finish()
      return
    }

    // The permission check comes first, so the sync and display checks are only reached once it is
    // granted.
    if (!permissionRepository.isPermissionGranted()) {
      launchWithExtras(RequestExactAlarmPermissionActivity.createIntent(this))
    } else if (scheduleService.isOffline()) {
      if (appSystemConfigRepository.getDisplayOptions().isAvailable()) {
        // When the action is null or not ACTION_EDIT, no screen is started.
        if (intent.action != null) {
          if (Intent.ACTION_EDIT == intent.action) {
            val title = intent.getStringExtra(CalendarContract.Events.TITLE)
            val description = intent.getStringExtra(CalendarContract.Events.DESCRIPTION)
            // A missing begin or end time defaults to the current time. With both missing, the
            // event starts and ends at about now, and the two calls can differ by a few
            // milliseconds.
            val beginTime = intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Calendar.getInstance().timeInMillis)
            val endTime = intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, Calendar.getInstance().timeInMillis)
            // The editor is started directly, not through launchWithExtras, so it gets no copied
            // extras and no APP_ACTIVITY_ID.
            startActivity(ScheduleEditActivity.factory.createIntent(this, title, description, beginTime, endTime))
          }
        }
      } else {
        launchWithExtras(SyncPromotionActivity.createIntent(this))
      }
    } else {
      launchWithExtras(SyncPromotionActivity.createIntent(this))
    }
    // Runs on every path after onCreate's early return check, so this activity never stays on
    // screen.
    finish()
  }

  /**
   * Copies the incoming action and all of its extras, then sets APP_ACTIVITY_ID to 33. The put
   * comes last, so an incoming value under that key is overwritten.
   */
  private fun launchWithExtras(intent: Intent) =
      startActivity(intent.apply { action = this@ScheduleEditRootActivity.intent.action }
          .apply { putExtras(this@ScheduleEditRootActivity.intent) }
          .apply { putExtra("APP_ACTIVITY_ID", 33) })

  companion object {
    // Returns an explicit intent with no action or extras. Without ACTION_EDIT, a request that
    // passes every check only finishes.
    fun createIntent(context: Context): Intent {
      return Intent(context, ScheduleEditRootActivity::class.java)
    }
  }
}
