/*
 * A widget IntentService that names its worker thread and reports WidgetType.BUZZ_42's typeId to
 * AppWidgetIntentService.
 */
package jp.co.weltalin.android.ycalendar.widget;

import app.widget.WidgetType;

/**
 * ウイジェットサイズ 4x2 専用の IntentService
 */
public class AppWidgetIntentServiceBuzz4X2 extends AppWidgetIntentService {

    public AppWidgetIntentServiceBuzz4X2() {
        super("AppwidgetServiceBuzz4x2");
    }

    @Override
    protected int getWidgetType() {
        return WidgetType.BUZZ_42.typeId;
    }
}
