/*
 * Applies version-gated settings changes, given the previously installed version code. Each step
 * runs independently when the code is below its threshold, so an upgrade from an old version runs
 * every applicable step from top to bottom. For example, versionCode 50 triggers the steps for
 * below 72, below 93 and below 160, but not the step for 28 or lower.
 */
package app.calendar.prefs

import android.content.Context
import app.calendar.bulk.SyncManager
import app.stamp2.SettingManager
import app.theme.Zodiac
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.alarm.ReminderAlarmHelper
import cybevio.CybevioManager

/**
 * アプリのバージョンアップ時に、アプリ設定をマイグレーションします。
 */
class SettingsMigrator(
    private val context: Context,
) {

    /**
     * バージョンアップ時の処理
     */
    fun upgrade(versionCode: Int) {
        // The sync status is set to 100 only for versions 28 or lower, and only when sync is
        // enabled in CybevioManager.
        if (versionCode <= 28 && CybevioManager.getInstance(context)
                .isCybevioSyncEnabled()
        ) {
            SyncManager.setSyncStatus(
                context,
                100
            )
        }
        // Turns sync on in CalendarPreferences only when login is available.
        if (versionCode < 72 && CybevioManager.getInstance(context).isLoginAvailable) {
            CalendarPreferences.getInstance(context).isSyncEnabled = true
        }
        if (versionCode < 93) {
            ReminderAlarmHelper.updateReminderSetting(context)
        }
        if (versionCode < 160) {
            // If the stored asterism code is 0 or absent, ARIES is written; otherwise the fortune
            // display flag is set to 1 and the stored code is kept.
            if (SettingManager.getInstance(context).getIntSetting(
                    "settings_asterism_code", 0
                ) == 0) {
                SettingManager.getInstance(context).putIntSetting(
                    "settings_asterism_code",
                    Zodiac.ARIES.value,
                )
            } else {
                SettingManager.getInstance(context).putIntSetting(
                    "settings_fortune_show_flg", 1
                )
            }
        }
    }
}
