/*
 * Binds the abstract updater to AppWidgetProviderMonth4x2, whose instances are drawn as a
 * WeekWidget, with daily use recorded under WEEK_42's type id.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.content.Context;
import android.content.Intent;

import app.widget.MonthWidgetBase;
import app.widget.WeekWidget;
import app.widget.WidgetType;

public class WeekWidget42Updater extends AbstractWidgetUpdater
{
    @Override
    protected Class getProviderClass()
    {
        return AppWidgetProviderMonth4x2.class;
    }

    @Override
    protected int getWidgetTypeId(Context context)
    {
        return WidgetType.WEEK_42.typeId;
    }

    @Override
    protected MonthWidgetBase createViewBuilder(Context context, Intent intent, int appWidgetId)
    {
        return new WeekWidget(intent, context, appWidgetId);
    }
}
