/*
 * Worker service for the 4x4 Buzz widget; it gives the base class a CalendarBuzz44Widget factory
 * per widget id, its provider class and type code 4.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.content.Context;
import android.content.Intent;

import app.widget.CalendarBuzz44Widget;
import app.widget.MonthWidgetBase;

/**
 * ４×４用のバズのサービス
 */
public class AppWidgetServiceBuzz4x4 extends WidgetServiceBase {

	public AppWidgetServiceBuzz4x4() {
		super("AppwidgetServiceBuzz4x4");
	}

	/**
	 * Lets callers choose the worker name that is passed to the base.
	 */
	public AppWidgetServiceBuzz4x4(String name) {
		super(name);
	}

	@Override
	protected MonthWidgetBase createFactory(Intent intent, int[] appWidgetIds, int appWidgetID) {
		// Only the single id is passed on; appWidgetIds is not used.
		return new CalendarBuzz44Widget(intent, getApplicationContext(), appWidgetID);
	}

	@Override
	protected Class getProviderClass() {
		return AppWidgetProviderBuzz4x4.class;
	}

	@Override
	protected int getWidgetType(Context context) {
		return 4;
	}

}
