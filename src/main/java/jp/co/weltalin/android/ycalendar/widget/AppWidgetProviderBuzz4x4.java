/*
 * Provider for the BUZZ_44 widget type, built on AbstractWidgetProvider's handling. It counts
 * users on update, resets the type's selected date and logs an add event on enable (plus one on
 * day 0 since start), and logs a removal on disable. On delete it clears per-instance data. Unlike
 * the 4x2 provider, the enable and disable logging here is not wrapped in a try.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import app.widget.WidgetType;
import app.widget.WidgetUtils;
import app.stamp2.SettingManager;
import app.tracking.SensBeaconLogger;
import ads.widget.color.WidgetId;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;

public class AppWidgetProviderBuzz4x4 extends AbstractWidgetProvider
{
    private static final String TAG = "AppWidgetProviderBuzz4x4";

    @Override
    WidgetType getWidgetType()
    {
        return WidgetType.BUZZ_44;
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
        WidgetUtils.saveSelectedDate(context, getWidgetType().typeId, 0L);
        SensBeaconLogger.logEventWithParam(context, "YOUR_BEACON_ID", "w44bz_df", "dialog", "1");

        if (SettingManager.getDaysSinceStart(context) == 0) {
            SensBeaconLogger.logEventWithParam(context, "YOUR_BEACON_ID", "w44bz_d0", "dialog", "1");
        }
    }

    @Override
    public void onDisabled(Context context)
    {
        super.onDisabled(context);
        SensBeaconLogger.logEventWithParam(context, "YOUR_BEACON_ID", "w44bz_d", "delete", "1");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);

        // The sync alarm state is read once for the whole batch of deleted instances.
        boolean isSyncEnable = AppComponentFactory.createSyncRepository(context).isAlarmSet();
        for (int appWidgetId : appWidgetIds) {
            if (!isSyncEnable) {
                // Settings key per instance, e.g. instance 8 uses "WidgetBuzz44_8".
                String wigetUid = "WidgetBuzz44_" + appWidgetId;
                deleteWidgetSettings(context, wigetUid);
            } else {
                // With a sync alarm set, only the instance's 4x4 color entry is removed.
                deleteWidgetColor(context, new WidgetId(appWidgetId, WidgetId.Size.SIZE_44));
            }
        }
    }
}
