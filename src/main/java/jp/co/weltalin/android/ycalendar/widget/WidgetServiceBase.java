package jp.co.weltalin.android.ycalendar.widget;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.errorreport.ErrorReporter;
import app.widget.MonthWidgetBase;
import app.widget.WidgetUtils;

/**
 * Base of the per-size widget services: redraws every placed widget of the subclass's provider
 * with the view builder the subclass makes for each widget id.
 */
public abstract class WidgetServiceBase extends IntentService {

    public WidgetServiceBase(String name) {
        super(name);
    }

    protected abstract MonthWidgetBase createFactory(Intent intent, int[] appWidgetIds, int appWidgetID);

    protected abstract Class getProviderClass();

    protected abstract int getWidgetType(Context context);

    @Override
    protected void onHandleIntent(Intent intent) {
        // The view builders read the selected date from the intent, so a restart without one does
        // nothing.
        if (intent == null) {
            return;
        }
        Context context = getApplicationContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getProviderClass()));
        for (int appWidgetId : appWidgetIds) {
            // One widget's failure does not stop the others from being redrawn.
            try {
                WidgetUtils.saveSizeFromOptions(context, appWidgetId, appWidgetManager.getAppWidgetOptions(appWidgetId));
                MonthWidgetBase views = createFactory(intent, appWidgetIds, appWidgetId);
                appWidgetManager.updateAppWidget(appWidgetId, views.getRemoteViews());
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }
}
