/*
 * A widget IntentService that names its worker thread and reports WidgetType.WEEK_42's typeId to
 * AppWidgetIntentService.
 */
package jp.co.weltalin.android.ycalendar.widget;

import app.widget.WidgetType;

/**
 * ウイジェットサイズ 4x2 専用の IntentService
 */
public class AppWidgetIntentServiceMonth4X2 extends AppWidgetIntentService {

    /**
     * Constructor
     */
    public AppWidgetIntentServiceMonth4X2() {
        super("AppwidgetService4x2");
    }

    @Override
    protected int getWidgetType() {
        return WidgetType.WEEK_42.typeId;
    }
}
