package jp.co.weltalin.android.ycalendar.widget;

import android.app.IntentService;
import android.content.Intent;

/**
 * Base of the per-size widget services: redraws the widgets of the type the subclass names, for
 * the date in the intent's "select_date_millis" extra (0 when absent).
 */
public abstract class AppWidgetIntentService extends IntentService
{
    public AppWidgetIntentService(String name)
    {
        super(name);
    }

    protected abstract int getWidgetType();

    @Override
    protected void onHandleIntent(Intent intent)
    {
        long selectMillis = intent == null ? 0L : intent.getLongExtra("select_date_millis", 0L);
        WidgetUpdater updater = WidgetUpdaterFactory.createUpdater(getWidgetType());
        if (updater != null) {
            updater.updateWidgets(getApplicationContext(), selectMillis);
        }
    }
}
