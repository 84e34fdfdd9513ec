/*
 * Wraps SyncManager queries. Each code check fetches the login status anew and compares it with
 * one fixed value: 100, -5 or 101.
 */
package app.calendar.prefs

import android.content.Context
import app.calendar.bulk.SyncManager

/**
 * SyncManagerのステータスを確認する。
 */
class StatusChecker(
    private val context: Context,
) {

    /**
     * Reports whether a sync is running right now, not whether sync is configured.
     */
    fun isEnabled(): Boolean =
        SyncManager.isSyncRunning()


    fun isCodeOk(): Boolean =
        SyncManager.getLoginStatus(context) == 100

    fun isCodeMinusFive(): Boolean =
        SyncManager.getLoginStatus(context) == -5

    fun isCodeOneHundredOne(): Boolean =
        SyncManager.getLoginStatus(context) == 101

}
