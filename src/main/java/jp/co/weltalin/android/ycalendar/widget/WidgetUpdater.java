/*
 * Contract for redrawing all widgets of one type for a selected date given in milliseconds.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.content.Context;

interface WidgetUpdater
{
    void updateWidgets(Context context, long selectDateMillis);
}
