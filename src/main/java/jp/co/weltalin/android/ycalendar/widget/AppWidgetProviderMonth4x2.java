/*
 * Provider for the WEEK_42 widget type. It counts users on each update. On enable it resets the
 * type's selected date to 0 and logs an add event, with another event on day 0 since start. On
 * disable it logs a removal. Exceptions from the enable and disable steps after the base call are
 * ignored, and no per-instance data is cleared on delete.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import app.widget.WidgetType;
import app.widget.WidgetUtils;
import app.stamp2.SettingManager;
import app.tracking.SensBeaconLogger;

public class AppWidgetProviderMonth4x2 extends AbstractWidgetProvider
{
    private static final String TAG = "AppWidgetProviderMonth4x2";

    @Override
    WidgetType getWidgetType()
    {
        // Supplies WEEK_42, whose updater builds a WeekWidget.
        return WidgetType.WEEK_42;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        SensBeaconLogger.countWidgetUser(TAG, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);
        try {
            WidgetUtils.saveSelectedDate(context, getWidgetType().typeId, 0L);
            SensBeaconLogger.logEventWithParam(context, "YOUR_BEACON_ID", "wid42s", "dialog", "1");

            if (SettingManager.getDaysSinceStart(context) == 0) {
                SensBeaconLogger.logEventWithParam(context, "YOUR_BEACON_ID", "wid42fs", "dialog", "1");
            }
        } catch(Exception e) {}
    }

    @Override
    public void onDisabled(Context context)
    {
        super.onDisabled(context);
        try {
            SensBeaconLogger.logEventWithParam(context, "YOUR_BEACON_ID", "wd42_d", "delete", "1");
        } catch(Exception e) {}
    }
}
