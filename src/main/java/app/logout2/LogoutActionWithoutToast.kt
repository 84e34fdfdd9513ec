/*
 * LogoutAction that adds nothing of its own, so only the inherited completion toast and counts
 * apply.
 */
package app.logout2

import android.app.Activity
import app.calendar.api.SyncController
import schedule.service.ScheduleRepository

class LogoutActionWithoutToast(activity: Activity, scheduleService: ScheduleRepository, loginInfoRepository: SyncController) : LogoutAction(activity, scheduleService, loginInfoRepository)
