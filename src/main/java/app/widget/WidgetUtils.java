/*
 * Static helpers for the home-screen widgets: paints and bitmaps for drawing, today's date,
 * resource id lookup, and per-widget values kept in the private appwidget_preference
 * SharedPreferences. Sizes are stored per widget id and selected dates per WidgetType typeId.
 * Refreshes are queued through ScheduledJobHelper only for types that have at least one placed
 * widget, which is found by asking AppWidgetManager for each provider's ids. Preference writes use
 * apply, so they return before reaching disk.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import app.util.ScheduledJobHelper;

import com.squareup.picasso.Picasso;

import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.themes.ThemeManager;
import jp.co.weltalin.android.ycalendar.widget.AppWidgetProviderBuzz4x2;
import jp.co.weltalin.android.ycalendar.widget.AppWidgetProviderBuzz4x4;
import jp.co.weltalin.android.ycalendar.widget.AppWidgetProviderMonth4x2;
import jp.co.weltalin.android.ycalendar.widget.AppWidgetProviderMonth4x4;

public class WidgetUtils {
    public static Paint createOverCountPaint(Context context) {
        Paint paint = new Paint();
        paint.setColor(ThemeManager.getCellColor(context, 204));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        return paint;
    }

    public static Paint createStampPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Black anti-aliased text paint. textSize is in pixels, as Paint.setTextSize takes it.
     */
    public static Paint createTextPaint(int textSize, boolean bold) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
        paint.setTextSize(textSize);
        return paint;
    }

    /**
     * Picasso's get loads synchronously and blocks the caller until the image arrives. Any
     * exception, such as a bad url or a network failure, yields null instead.
     */
    public static Bitmap loadBitmap(Context context, String url) {
        try {
            return Picasso.get().load(url).get();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns today at local midnight. MONTH is zero-based. clear() drops the time fields, so 14:35
     * becomes 00:00:00.000 of the same day.
     */
    public static Calendar getToday() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        instance.clear();
        instance.set(year, month, day);
        return instance;
    }

    /**
     * Resources.getIdentifier returns 0 when no id of that name exists in this package, so callers
     * must treat 0 as missing.
     */
    public static int getIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reads the height that saveSizeFromOptions saved for this widget, which is the option
     * bundle's max height, or 0 if none was saved.
     */
    public static int getSavedHeight(Context context, int widgetId) {
        SharedPreferences preferences = getPreferences(context);
        if (!isPortrait(context)) {
            return preferences.getInt("size_height_" + widgetId, 0);
        }
        return preferences.getInt("size_height_" + widgetId, 0);
    }

    /**
     * Saved min width for this widget, or 0 if none was saved.
     */
    public static int getSavedWidth(Context context, int widgetId) {
        return getPreferences(context).getInt("size_width_" + widgetId, 0);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("appwidget_preference", Context.MODE_PRIVATE);
    }

    /**
     * The key is select_date followed by the type id, for example select_date2 for WEEK_42.
     * Returns defaultValue when nothing has been saved for that type.
     */
    public static long getSelectedDate(Context context, int typeId, long defaultValue) {
        return getPreferences(context.getApplicationContext()).getLong("select_date" + typeId, defaultValue);
    }

    /**
     * Sets only WEEK_42 and BUZZ_42 back to 0; MONTH_44 and BUZZ_44 keep their stored dates.
     */
    public static void resetSelectedDates(Context context) {
        saveSelectedDate(context, WidgetType.WEEK_42.typeId, 0L);
        saveSelectedDate(context, WidgetType.BUZZ_42.typeId, 0L);
    }

    /**
     * Stores the widget's min width and max height from the AppWidgetManager options bundle under
     * size_width_<id> and size_height_<id>, for example size_width_7 for widget 7. A key missing
     * from the bundle stores 0.
     */
    public static void saveSizeFromOptions(Context context, int widgetId, Bundle bundle) {
        int minWidth = bundle.getInt("appWidgetMinWidth", 0);
        bundle.getInt("appWidgetMaxWidth", 0);
        bundle.getInt("appWidgetMinHeight", 0);
        int maxHeight = bundle.getInt("appWidgetMaxHeight", 0);
        SharedPreferences preferences = getPreferences(context);
        preferences.edit().putInt("size_width_" + widgetId, minWidth).apply();
        preferences.edit().putInt("size_height_" + widgetId, maxHeight).apply();
    }

    public static void saveSelectedDate(Context context, int typeId, long date) {
        getPreferences(context.getApplicationContext()).edit().putLong("select_date" + typeId, date).apply();
    }

    /**
     * Queues one job for each widget type that currently has a placed widget and skips types with
     * none.
     */
    public static void refreshAllWidgets(Context context) {
        if (hasMonth44Widget(context)) {
            ScheduledJobHelper.scheduleAppWidgetJob(context, WidgetType.MONTH_44);
        }
        if (hasMonth42Widget(context)) {
            ScheduledJobHelper.scheduleAppWidgetJob(context, WidgetType.WEEK_42);
        }
        if (hasBuzz42Widget(context)) {
            ScheduledJobHelper.scheduleAppWidgetJob(context, WidgetType.BUZZ_42);
        }
        if (hasBuzz44Widget(context)) {
            ScheduledJobHelper.scheduleAppWidgetJob(context, WidgetType.BUZZ_44);
        }
    }

    /**
     * With reset, each present type's selected date is set to 0 before its job is scheduled, so
     * the stored value is already cleared when the job is queued. Without reset it schedules the
     * same jobs as refreshAllWidgets, though BUZZ_44 comes before BUZZ_42.
     */
    public static void refreshAllWidgetsReset(Context context, boolean reset) {
        if (hasMonth44Widget(context)) {
            if (reset) {
                saveSelectedDate(context, WidgetType.MONTH_44.typeId, 0L);
            }
            ScheduledJobHelper.scheduleAppWidgetJob(context, WidgetType.MONTH_44);
        }
        if (hasMonth42Widget(context)) {
            if (reset) {
                saveSelectedDate(context, WidgetType.WEEK_42.typeId, 0L);
            }
            ScheduledJobHelper.scheduleAppWidgetJob(context, WidgetType.WEEK_42);
        }
        if (hasBuzz44Widget(context)) {
            if (reset) {
                saveSelectedDate(context, WidgetType.BUZZ_44.typeId, 0L);
            }
            ScheduledJobHelper.scheduleAppWidgetJob(context, WidgetType.BUZZ_44);
        }
        if (hasBuzz42Widget(context)) {
            if (reset) {
                saveSelectedDate(context, WidgetType.BUZZ_42.typeId, 0L);
            }
            ScheduledJobHelper.scheduleAppWidgetJob(context, WidgetType.BUZZ_42);
        }
    }

    /**
     * Checks the Month4x2 provider, which the refresh methods map to WEEK_42. Each has* check asks
     * AppWidgetManager for that provider's placed ids and is true when there is at least one.
     */
    public static boolean hasMonth42Widget(Context context) {
        ComponentName componentName = new ComponentName(context, AppWidgetProviderMonth4x2.class);
        return AppWidgetManager.getInstance(context).getAppWidgetIds(componentName).length > 0;
    }

    public static boolean hasMonth44Widget(Context context) {
        ComponentName componentName = new ComponentName(context, AppWidgetProviderMonth4x4.class);
        return AppWidgetManager.getInstance(context).getAppWidgetIds(componentName).length > 0;
    }

    public static boolean hasBuzz42Widget(Context context) {
        ComponentName componentName = new ComponentName(context, AppWidgetProviderBuzz4x2.class);
        return AppWidgetManager.getInstance(context).getAppWidgetIds(componentName).length > 0;
    }

    public static boolean hasBuzz44Widget(Context context) {
        ComponentName componentName = new ComponentName(context, AppWidgetProviderBuzz4x4.class);
        return AppWidgetManager.getInstance(context).getAppWidgetIds(componentName).length > 0;
    }

    /**
     * True when any of the four providers has a placed widget; the check stops at the first one
     * found.
     */
    public static boolean hasAnyWidget(Context context) {
        if (!hasMonth44Widget(context) && !hasMonth42Widget(context) && !hasBuzz44Widget(context) && !hasBuzz42Widget(context)) {
            return false;
        }
        return true;
    }
}
