/*
 * Binds the abstract updater to the 4x4 Buzz provider. Its instances are drawn by
 * CalendarBuzz44Widget, and daily use is recorded under BUZZ_44's type id.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.content.Context;
import android.content.Intent;

import app.widget.CalendarBuzz44Widget;
import app.widget.MonthWidgetBase;
import app.widget.WidgetType;

public class BuzzWidget44Updater extends AbstractWidgetUpdater
{
    @Override
    protected Class getProviderClass()
    {
        return AppWidgetProviderBuzz4x4.class;
    }

    @Override
    protected int getWidgetTypeId(Context context)
    {
        return WidgetType.BUZZ_44.typeId;
    }

    @Override
    protected MonthWidgetBase createViewBuilder(Context context, Intent intent, int appWidgetId)
    {
        return new CalendarBuzz44Widget(intent, context, appWidgetId);
    }
}
