/*
 * Calls clear on AppComponentFactory.getNoOpHandler(), then WidgetUtils.refreshAllWidgets, then
 * resetFilter on a newly created location repository, in that order.
 */
package app.util;

import android.content.Context;

import app.widget.WidgetUtils;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;

public class DataCleaner {
    public static void clearAllData(Context context) {
        AppComponentFactory.getNoOpHandler().clear();
        WidgetUtils.refreshAllWidgets(context);
        AppComponentFactory.createLocationRepository(context).resetFilter();
    }
}
