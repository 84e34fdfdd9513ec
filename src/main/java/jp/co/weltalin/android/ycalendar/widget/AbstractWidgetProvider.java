package jp.co.weltalin.android.ycalendar.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import ads.widget.color.WidgetId;
import app.util.ScheduledJobHelper;
import app.widget.WidgetType;
import app.widget.WidgetUtils;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;

/**
 * Base of the four widget providers: each names its widget type; an update or a size change
 * schedules the redraw of that type, and a deleted widget's stored settings or colour are removed.
 */
public abstract class AbstractWidgetProvider extends AppWidgetProvider
{
    abstract WidgetType getWidgetType();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        ScheduledJobHelper.scheduleAppWidgetJob(context, getWidgetType());
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions)
    {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        WidgetUtils.saveSizeFromOptions(context, appWidgetId, newOptions);
        ScheduledJobHelper.scheduleAppWidgetJob(context, getWidgetType());
    }

    /**
     * Removes the preferences file that holds one widget's settings, e.g. "WidgetBuzz42_17".
     */
    protected void deleteWidgetSettings(Context context, String widgetUid)
    {
        context.getSharedPreferences(widgetUid, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Removes the colour stored for one widget id and size.
     */
    protected void deleteWidgetColor(Context context, WidgetId widgetId)
    {
        AppComponentFactory.createHolidayRepository(context.getApplicationContext()).deleteWidget(widgetId);
    }
}
