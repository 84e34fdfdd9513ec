/*
 * Worker service for the 4x4 widget; the base class receives a MonthWidget factory per widget id,
 * the 4x4 provider class and WidgetHelper.MONTH_4X4 as its type.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.content.Context;
import android.content.Intent;

import app.widget.MonthWidget;
import app.widget.MonthWidgetBase;

/**
 * 
 * 横４×縦４用のサービス
 */
public class AppWidgetServiceMonth4x4 extends WidgetServiceBase {

	public AppWidgetServiceMonth4x4() {
		super("AppwidgetService4x4");
	}

	/**
	 * Lets callers choose the worker name that is passed to the base.
	 */
	public AppWidgetServiceMonth4x4(String name) {
		super(name);
	}

	@Override
	protected MonthWidgetBase createFactory(Intent intent, int[] appWidgetIds, int appWidgetID) {
		// Only the single id is passed on; appWidgetIds is not used.
		return new MonthWidget(intent, getApplicationContext(), appWidgetID);
	}

	@Override
	protected Class getProviderClass() {
		return AppWidgetProviderMonth4x4.class;
	}

	@Override
	protected int getWidgetType(Context context) {
		return WidgetHelper.MONTH_4X4;
	}
}
