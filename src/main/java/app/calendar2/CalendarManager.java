/*
 * Reads calendars from the Android calendar provider into EventSyncData entries. queryCalendars
 * does the provider query with a caller-built selection. findCalendar narrows it to one id, and
 * hasWriteAccess checks that entry's access level. Calendars from Google accounts get their color
 * remapped through GoogleColorManager and ColorPalette. isCalendarEnabled does not touch the
 * provider; it only checks the ID list kept by SettingManager.
 */
package app.calendar2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.TextUtils;

import app.schedule2.EventSyncData;
import app.stamp2.ColorPalette;
import app.stamp2.GoogleColorManager;
import app.stamp2.SettingManager;
import app.util.DebugLog;
import app.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CalendarManager {
    /**
     * Holds the provider column names and access-level constants used throughout this class.
     */
    public static final DatabaseCounter columns = DatabaseCounter.getInstance();
    /**
     * Columns are read by name through getColumnIndex, so their order here does not matter, but
     * every column read in queryCalendars must be listed.
     */
    public static String[] projection = {CalendarManager.columns.id, CalendarManager.columns.displayName, CalendarManager.columns.accountName, CalendarManager.columns.color, CalendarManager.columns.colorKey, CalendarManager.columns.accessLevel, CalendarManager.columns.ownerAccount, CalendarManager.columns.accountType, CalendarManager.columns.visible};

    /**
     * colorIndex must be a decimal integer. A non-numeric value throws; inside queryCalendars that
     * throw is caught and ends the scan, keeping the entries gathered so far. An empty key or an
     * unknown index returns defaultColor unchanged.
     */
    public static int resolveColor(Context context, String colorIndex, int defaultColor) {
        if (!TextUtils.isEmpty(colorIndex)) {
            GoogleColorManager.ColorEntry colorEntry = GoogleColorManager.getInstance(context).getGoogleColor(Integer.parseInt(colorIndex));
            if (colorEntry != null) {
                return ColorPalette.toDeepColor(ColorPalette.toPastelColor(colorEntry.getColor()));
            }
        }
        return defaultColor;
    }

    /**
     * Never returns null: without calendar permission, with a null cursor or with no rows, the
     * list is empty.
     */
    @SuppressLint("MissingPermission")
    public static ArrayList<EventSyncData> queryCalendars(Context context, String selection) {
        ArrayList<EventSyncData> entries = new ArrayList<>();
        if (!PermissionUtil.hasCalendarPermission(context)) {
            return entries;
        }
        // The selection is raw SQL with no bound arguments, so callers put any values straight
        // into the string.
        Cursor cur = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, projection, selection, null, null);
        if (cur != null) {
            try {
                if (cur.getCount() > 0) {
                    if (cur.moveToFirst()) {
                        do {
                            String name = cur.getString(cur.getColumnIndex(columns.displayName));
                            // A calendar with no display name gets a string resource as its name
                            // instead of null.
                            if (name == null) {
                                name = context.getString(2131755123);
                            }
                            long id = cur.getLong(cur.getColumnIndex(columns.id));
                            String owner = cur.getString(cur.getColumnIndex(columns.ownerAccount));
                            String accountType = cur.getString(cur.getColumnIndex(columns.accountType));
                            int color = cur.getInt(cur.getColumnIndex(columns.color));
                            // Only "com.google" accounts take the color from the color key; other
                            // accounts keep the provider's color value.
                            if ("com.google".equals(accountType)) {
                                String googleColor = cur.getString(cur.getColumnIndex(columns.colorKey));
                                color = resolveColor(context, googleColor, color);
                            }
                            int accessLevel = cur.getInt(cur.getColumnIndex(columns.accessLevel));
                            entries.add(new EventSyncData(id, name, owner, accountType, color, accessLevel, 1, null));
                        } while (cur.moveToNext());
                    }
                }
            } catch (Exception e) {
                // Any failure while reading is logged, and the rows read before it are still
                // returned.
                DebugLog.warnWithThrowable("GoogleCalendarManager", "", e);
            } finally {
                if (!cur.isClosed()) {
                    cur.close();
                }
            }
        }
        // Guarded by isClosed, so running after the finally block does not close the cursor twice.
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        return entries;
    }

    public static EventSyncData findCalendar(Context context, long calendarId) {
        // The numeric id is concatenated into the selection, and the first matching row is used.
        ArrayList<EventSyncData> entries = queryCalendars(context, columns.id + " = " + calendarId);
        if (entries != null && entries.size() > 0) {
            return entries.get(0);
        }
        return null;
    }

    public static boolean isCalendarEnabled(Context context, long calendarId) {
        // Any calendar whose id appears in this list counts as not enabled; a null list enables
        // all calendars.
        List<java.lang.Long> disabledIds = SettingManager.getInstance(context).getReminderIds();
        if (disabledIds != null) {
            for (java.lang.Long id : disabledIds) {
                if (id == calendarId) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean hasWriteAccess(Context context, long calendarId) {
        EventSyncData entry = findCalendar(context, calendarId);
        if (entry == null) {
            return false;
        }
        int accessLevel = entry.accessLevel;
        // True only for the three access levels listed. An unknown calendar, or no calendar
        // permission (which empties the query), gives false.
        return accessLevel == columns.writeAccessLevel || accessLevel == columns.editAccessLevel || accessLevel == columns.ownerAccessLevel;
    }
}
