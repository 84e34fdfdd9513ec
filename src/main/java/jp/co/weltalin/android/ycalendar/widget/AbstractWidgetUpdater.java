/*
 * Redraws every placed instance of one widget provider and then records at most one daily-use
 * event for the widget type. A subclass supplies the provider class, the type id and the builder
 * of the RemoteViews. For each instance, updateWidgets saves the size from the instance's options,
 * hands the selected date to a new builder inside an intent, and pushes the built views. The last
 * date a use was logged is kept in a private preferences file per id.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RemoteViews;

import app.widget.MonthWidgetBase;
import app.widget.WidgetUtils;
import app.errorreport.ErrorReporter;
import app.stamp2.SettingManager;
import app.tracking.SensBeaconLogger;
import app.util.DateUtil;

import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

public abstract class AbstractWidgetUpdater implements WidgetUpdater
{
    /**
     * Each id gets its own preferences file, e.g. id 3 uses "SmartSensorToday_widget_3".
     */
    private static final String PREF_NAME_PREFIX = "SmartSensorToday_widget";
    /**
     * Key under which the slash-formatted date of the last logged use is stored.
     */
    private static final String TODAY = "today";

    private String getStoredString(Context context, String key, int widgetId)
    {
        return context.getSharedPreferences(PREF_NAME_PREFIX + "_" + widgetId, Context.MODE_PRIVATE).getString(key, null);
    }

    private void storeString(Context context, String key, String date, int widgetId)
    {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME_PREFIX + "_" + widgetId, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, date);
        edit.apply();
    }

    /**
     * Logs a use when today's formatted date differs from the stored one or either is null. On
     * days 0, 6 and 29 since start it first logs an extra event tagged with that day count.
     * Storing today afterwards means later calls on the same day log nothing. The id passed in
     * here is the type id from updateWidgets.
     */
    private void recordDailyUse(Context context, int widgetId)
    {
        boolean vputToday = false;
        try {
            String formatDate = DateUtil.formatSlashDate(DateUtil.getToday().getTimeInMillis());
            String storedDate = getStoredString(context, TODAY, widgetId);
            if ((formatDate == null) || (storedDate == null) || (!formatDate.equals(storedDate))) {
                if (SettingManager.getDaysSinceStart(context) == 0
                        || SettingManager.getDaysSinceStart(context) == 6
                        || SettingManager.getDaysSinceStart(context) == 29) {
                    SensBeaconLogger.logEventWithParam(context,
                            "YOUR_BEACON_ID", "weuse" + "_"
                            + SettingManager.getDaysSinceStart(context),
                            "widget", String.valueOf(widgetId));

                }
                SensBeaconLogger.logEventWithParam(context,
                        "YOUR_BEACON_ID", "weuse",
                        "widget", String.valueOf(widgetId));
                vputToday = true;
            }
            if (vputToday) {
                // The date is stored only after both log calls return, so a throw from them leaves
                // the old date and the next call tries again.
                storeString(context, TODAY, formatDate, widgetId);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void updateWidgets(Context context, long selectDateMillis)
    {
        ComponentName componentName = new ComponentName(context, getProviderClass());
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);
        // With no placed instances, nothing is drawn and no use is recorded.
        if (appWidgetIds.length <= 0) {
            return;
        }

        try {
            AppWidgetManager appWM = AppWidgetManager.getInstance(context);

            if (appWM != null) {
                for (int i = 0; i < appWidgetIds.length; i++) {
                    try {
                        Intent selectDateIntent = new Intent(
                                "action_select_date");
                        selectDateIntent.putExtra("select_date_millis", selectDateMillis);
                        Bundle options = appWM.getAppWidgetOptions(appWidgetIds[i]);
                        // The instance's current size is saved from its options before its views
                        // are built.
                        WidgetUtils.saveSizeFromOptions(context, appWidgetIds[i], options);
                        MonthWidgetBase rv = createViewBuilder(context, selectDateIntent, appWidgetIds[i]);
                        RemoteViews views = rv.getRemoteViews();

                        appWM.updateAppWidget(appWidgetIds[i], views);
                    } catch(Exception e) {
                        ErrorReporter.report(e);
                        SensBeaconLogger.logSettingsCountValue(CustomLoggerEventManager.DEBUG_SETTING_EVENT.WIDGET_UPDATE_ERROR, e.toString());
                    }
                }
            }

            int widgetTypeId = getWidgetTypeId(context);
            // Runs once per call after the loop, even if some instances failed to draw.
            recordDailyUse(context, widgetTypeId);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * The provider whose placed instances are redrawn.
     */
    protected abstract Class getProviderClass();
    protected abstract int getWidgetTypeId(Context context);
    /**
     * Builds the views for one instance; the intent carries the selected date under
     * "select_date_millis".
     */
    protected abstract MonthWidgetBase createViewBuilder(Context context, Intent intent, int appWidgetId);
}
