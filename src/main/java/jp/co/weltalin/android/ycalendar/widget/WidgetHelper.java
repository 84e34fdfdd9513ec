package jp.co.weltalin.android.ycalendar.widget;

import android.content.Context;

import app.widget.WidgetType;
import app.widget.WidgetUtils;

/**
 * Entry points the screens and services use to reach the widgets: redraw them all, ask whether
 * any is placed, and clear the shown dates before the week start changes.
 */
public final class WidgetHelper
{
    /** Widget type ids of the 4x2 and 4x4 month widgets. */
    public static final int MONTH_4X2 = WidgetType.WEEK_42.typeId;
    public static final int MONTH_4X4 = WidgetType.MONTH_44.typeId;

    private WidgetHelper()
    {
    }

    public static void updateWidgets(Context context)
    {
        WidgetUtils.refreshAllWidgets(context.getApplicationContext());
    }

    public static boolean hasWidget(Context context)
    {
        return WidgetUtils.hasAnyWidget(context);
    }

    public static void prepareWeekStartChange(Context context)
    {
        WidgetUtils.resetSelectedDates(context);
    }
}
