/*
 * Worker service for the 4x2 Buzz widget; it hands the base class a Buzz42Widget factory per
 * widget id, its provider class and type code 3.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.content.Context;
import android.content.Intent;

import app.widget.Buzz42Widget;
import app.widget.MonthWidgetBase;

/**
 * ４×２用のバズのサービス
 */
public class AppWidgetServiceBuzz4x2 extends WidgetServiceBase {

	public AppWidgetServiceBuzz4x2() {
		super("AppwidgetServiceBuzz4x2");
	}

	/**
	 * Lets callers choose the worker name that is passed to the base.
	 */
	public AppWidgetServiceBuzz4x2(String name) {
		super(name);
	}

	@Override
	protected MonthWidgetBase createFactory(Intent intent, int[] appWidgetIds, int appWidgetID) {
		// Only the single id is passed on; appWidgetIds is not used.
		return new Buzz42Widget(intent, getApplicationContext(), appWidgetID);
	}

	@Override
	protected Class getProviderClass() {
		return AppWidgetProviderBuzz4x2.class;
	}

	@Override
	protected int getWidgetType(Context context) {
		return 3;
	}

}
