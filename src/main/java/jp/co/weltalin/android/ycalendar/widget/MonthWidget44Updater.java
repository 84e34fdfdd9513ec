/*
 * Binds the abstract updater to AppWidgetProviderMonth4x4. Its instances are drawn by MonthWidget,
 * and daily use is recorded under MONTH_44's type id.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.content.Context;
import android.content.Intent;

import app.widget.MonthWidget;
import app.widget.MonthWidgetBase;
import app.widget.WidgetType;

public class MonthWidget44Updater extends AbstractWidgetUpdater
{
    @Override
    protected Class getProviderClass()
    {
        return AppWidgetProviderMonth4x4.class;
    }

    @Override
    protected int getWidgetTypeId(Context context)
    {
        return WidgetType.MONTH_44.typeId;
    }

    @Override
    protected MonthWidgetBase createViewBuilder(Context context, Intent intent, int appWidgetId)
    {
        return new MonthWidget(intent, context, appWidgetId);
    }
}
