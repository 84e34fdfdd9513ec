/*
 * Worker service for the 4x2 widget; the base class receives a WeekWidget factory per widget id,
 * the 4x2 provider class and WidgetHelper.MONTH_4X2 as its type.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.content.Context;
import android.content.Intent;

import app.widget.WeekWidget;
import app.widget.MonthWidgetBase;

/**
 * 
 * 横４×縦２用のサービス
 */
public class AppWidgetServiceMonth4x2 extends WidgetServiceBase {

	public AppWidgetServiceMonth4x2() {
		super("AppwidgetService4x2");
	}

	/**
	 * Lets callers choose the worker name that is passed to the base.
	 */
	public AppWidgetServiceMonth4x2(String name) {
		super(name);
	}

	@Override
	protected MonthWidgetBase createFactory(Intent intent, int[] appWidgetIds, int appWidgetID) {
		// A WeekWidget, not a MonthWidget, renders this size; appWidgetIds is ignored.
		return new WeekWidget(intent, getApplicationContext(), appWidgetID);
	}

	@Override
	protected Class getProviderClass() {
		return AppWidgetProviderMonth4x2.class;
	}

	@Override
	protected int getWidgetType(Context context) {
		return WidgetHelper.MONTH_4X2;
	}

}
