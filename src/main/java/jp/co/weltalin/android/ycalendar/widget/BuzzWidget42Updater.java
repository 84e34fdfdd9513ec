/*
 * Binds the abstract updater to the 4x2 Buzz provider. Placed instances of
 * AppWidgetProviderBuzz4x2 are drawn by Buzz42Widget, and daily use is recorded under BUZZ_42's
 * type id.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.content.Context;
import android.content.Intent;

import app.widget.Buzz42Widget;
import app.widget.MonthWidgetBase;
import app.widget.WidgetType;

public class BuzzWidget42Updater extends AbstractWidgetUpdater
{
    @Override
    protected Class getProviderClass()
    {
        return AppWidgetProviderBuzz4x2.class;
    }

    @Override
    protected int getWidgetTypeId(Context context)
    {
        return WidgetType.BUZZ_42.typeId;
    }

    @Override
    protected MonthWidgetBase createViewBuilder(Context context, Intent intent, int appWidgetId)
    {
        return new Buzz42Widget(intent, context, appWidgetId);
    }
}
