/*
 * A widget IntentService that names its worker thread and reports WidgetType.MONTH_44's typeId to
 * AppWidgetIntentService.
 */
package jp.co.weltalin.android.ycalendar.widget;

import app.widget.WidgetType;

/**
 * ウイジェットサイズ 4x4 専用の IntentService
 */
public class AppWidgetIntentServiceMonth4X4 extends AppWidgetIntentService {

    /**
     * Constructor
     */
    public AppWidgetIntentServiceMonth4X4() {
        super("AppwidgetService4x4");
    }

    @Override
    protected int getWidgetType() {
        return WidgetType.MONTH_44.typeId;
    }
}
