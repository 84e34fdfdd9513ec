/*
 * Maps a widget type id to a new updater for that type. There are four supported types, and each
 * call returns a fresh instance.
 */
package jp.co.weltalin.android.ycalendar.widget;

import app.widget.WidgetType;

public class WidgetUpdaterFactory
{
    public static WidgetUpdater createUpdater(int widgetId)
    {
        switch (WidgetType.fromTypeId(widgetId)) {
        case MONTH_44:
            return new MonthWidget44Updater();
        case WEEK_42:
            return new WeekWidget42Updater();
        case BUZZ_42:
            return new BuzzWidget42Updater();
        case BUZZ_44:
            return new BuzzWidget44Updater();
        default:
            // Any other type gives null, which AppWidgetJobService checks before use.
            return null;
        }
    }
}
