/*
 * A widget IntentService that names its worker thread and reports WidgetType.BUZZ_44's typeId to
 * AppWidgetIntentService.
 */
package jp.co.weltalin.android.ycalendar.widget;

import app.widget.WidgetType;

/**
 * ウイジェットサイズ 4x4 専用の IntentService
 */
public class AppWidgetIntentServiceBuzz4X4 extends AppWidgetIntentService {

    /**
     * Constructor
     */
    public AppWidgetIntentServiceBuzz4X4() {
        super("AppwidgetServiceBuzz4x4");
    }

    @Override
    protected int getWidgetType() {
        return WidgetType.BUZZ_44.typeId;
    }
}
