/*
 * Supplies display colors for calendars, tasks and the color picker. Base colors are the rows of
 * the color table with type -1, loaded once, turned pastel and kept in a static cache. A
 * recent-use history is kept as a comma-separated string in CalendarPreferences, with the newest
 * color at the end. getMergedColors puts the history, newest first, ahead of the cached colors it
 * does not already contain, and lookups that find no calendar fall back to the first cached color
 * or the first merged color.
 */
package app.stamp2;

import app.calendar.sync.SyncCalendarManager;
import app.calendar2.CalendarManager;
import app.schedule2.EventSyncData;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.R;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class ColorPalette {

    /**
     * Set by the constructor and used by every query and preference read, so getInstance must be
     * called before any instance method.
     */
    private static Context appContext;
    private static ColorPalette instance;
    private static String colorTable = "color";

    public static final String[] COLUMNS = {"_id", "subject", "color", "type"};

    /**
     * Filled on first use by getCachedColors and never reloaded, so later edits to the color table
     * are not seen while this static value lives.
     */
    private static ArrayList<ColorItem> cachedColors = null;

    private ColorPalette(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Keeps the hue and sets saturation to 0.3 and value to 1.0; e.g. pure red (255,0,0) becomes
     * about (255,179,179).
     */
    public static int toPastelColor(int rgb) {
        float[] hsv = new float[3];
        Color.colorToHSV(rgb, hsv);
        hsv[1] = 0.3f;
        hsv[2] = 1.0f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Keeps the hue with saturation 0.7 and value 0.9; pure red becomes about (230,69,69).
     */
    public static int toDeepColor(int rgb) {
        float[] hsv = new float[3];
        Color.colorToHSV(rgb, hsv);
        hsv[1] = 0.7f;
        hsv[2] = 0.9f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Reads every row matching where into ColorItems, optionally replacing each stored color with
     * its pastel form; the cursor is closed in finally even if reading throws.
     */
    private ArrayList<ColorItem> loadColors(String where, boolean convertToPastel) {
        ArrayList<ColorItem> dataArray = new ArrayList<ColorItem>();
        DbManager dbManager = DbManager.getInstance(appContext);

        SQLiteDatabase db = dbManager.getDatabase();
        Cursor cursor = db.query(colorTable, COLUMNS, where, null, null, null, null);

        try {
            boolean isRecord = cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                while (isRecord) {
                    int color = cursor.getInt(cursor.getColumnIndex("color"));
                    if (convertToPastel) {
                        color = toPastelColor(color);
                    }
                    ColorItem ci = new ColorItem(cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getString(cursor.getColumnIndex("subject")),
                            color,
                            cursor.getInt(cursor.getColumnIndex("type")));
                    dataArray.add(ci);
                    isRecord = cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null && cursor.isClosed() == false) {
                cursor.close();
            }
        }
        return dataArray;
    }

    /**
     * Returns the head of the merged list, which is the most recently used color when a history
     * exists and otherwise the first cached color.
     */
    private int getFirstColor() {
        ArrayList<ColorItem> mergedList = getMergedColors();
        if (mergedList.size() > 0) {
            return mergedList.get(0).getColor();
        }
        return getCachedColors().get(0).getColor();
    }

    /**
     * Unlike getFirstColor, this ignores the history and always uses the first cached base color.
     */
    private int getFallbackColor() {
        return getCachedColors().get(0).getColor();
    }

    /**
     * Not synchronized; only the first caller's context decides which application context is
     * stored.
     */
    public static ColorPalette getInstance(Context context) {
        if (instance == null) {
            instance = new ColorPalette(context);
        }
        return instance;
    }

    private ArrayList<ColorItem> getCachedColors() {
        if (cachedColors == null) {
            cachedColors = loadColors("type = -1", true);
        }
        return cachedColors;
    }

    /**
     * For an opaque color the int is negative, so Long.toHexString of the sign-extended value has
     * 16 digits and characters 10 to 16 are RRGGBB; e.g. 0xFFEB9292 gives "ffffffffffeb9292", then
     * "#EB9292FF".
     */
    public static String toArgbHex(int color) {
        return "#" + Long.toHexString(color).substring(10, 16).toUpperCase(Locale.ENGLISH) + "FF";
    }

    /**
     * Same six digits as toArgbHex without the trailing FF, e.g. "#EB9292".
     */
    public static String toRgbHex(int color) {
        return "#" + Long.toHexString(color).substring(10, 16).toUpperCase(Locale.ENGLISH);
    }


    /**
     * Moves the color to the end of the stored history: earlier copies are dropped, the color is
     * appended and the list is written back with a trailing comma. For example, "10,20,30," plus
     * 20 gives "10,30,20,". The list has no size limit.
     */
    public void addToHistory(int color) {
        ArrayList<Integer> history = new ArrayList<Integer>();
        CalendarPreferences pref = CalendarPreferences.getInstance(appContext);
        String colorStr = pref.getString("COLOR_HISTORY_LIST", "");
        if (StringUtils.isEmpty(colorStr) == false) {
            String[] colorArr = colorStr.split(",");
            for (String value : colorArr) {
                int colorVal = Integer.valueOf(value);
                if (color != colorVal) {
                    history.add(colorVal);
                }
            }
        }
        history.add(color);
        colorStr = "";
        for (int i = 0; i < history.size(); i++) {
            colorStr += history.get(i) + ",";
        }
        pref.commitString("COLOR_HISTORY_LIST", colorStr);
    }

    /**
     * Inserting each entry at index 0 reverses the stored order, so the newest color comes first;
     * "10,30,20," yields 20, 30, 10. split drops the empty entry after the trailing comma.
     */
    public ArrayList<ColorItem> getHistoryColors() {
        ArrayList<ColorItem> historyArray = new ArrayList<ColorItem>();
        CalendarPreferences pref = CalendarPreferences.getInstance(appContext);
        String colorStr = pref.getString("COLOR_HISTORY_LIST", "");
        if (StringUtils.isEmpty(colorStr)) {
            return historyArray;
        }
        String[] colorArr = colorStr.split(",");
        for (String value : colorArr) {
            int colorVal = Integer.valueOf(value);
            historyArray.add(0, new ColorItem(0, "", colorVal, -1));
        }
        return historyArray;
    }

    /**
     * Starts with the history, then appends each cached color whose value is not in it, so a
     * recently used base color appears once, at its history position.
     */
    public ArrayList<ColorItem> getMergedColors() {
        ArrayList<ColorItem> mergedArray = new ArrayList<ColorItem>();
        ArrayList<ColorItem> historyArray = getHistoryColors();
        ArrayList<ColorItem> cachedArray = getCachedColors();

        mergedArray.addAll(historyArray);
        for (int i = 0; i < cachedArray.size(); i++) {
            boolean isEqual = false;
            for (int j = 0; j < historyArray.size(); j++) {
                if (historyArray.get(j).getColor() == cachedArray.get(i).getColor()) {
                    isEqual = true;
                    break;
                }
            }
            if (!isEqual) {
                mergedArray.add(cachedArray.get(i));
            }
        }

        return mergedArray;
    }

    /**
     * The fields are package-private, and only color and subject have getters.
     */
    public static class ColorItem {
        int id = 0;
        int color = 0;
        String subject = null;
        int type = -1;

        public ColorItem(int id, String subject, int color, int type) {
            this.id = id;
            this.color = color;
            this.subject = subject;
            this.type = type;
        }

        public int getColor() {
            return color;
        }

        public String getSubject() {
            return subject;
        }
    }

    public static final int PALETTE_COLOR_1 = Color.parseColor("#EB9292");
    public static final int PALETTE_COLOR_2 = Color.parseColor("#EBA892");
    public static final int PALETTE_COLOR_3 = Color.parseColor("#EBBF92");
    public static final int PALETTE_COLOR_4 = Color.parseColor("#EBD592");
    public static final int PALETTE_COLOR_5 = Color.parseColor("#EBEB92");
    public static final int PALETTE_COLOR_6 = Color.parseColor("#BFEB92");
    public static final int PALETTE_COLOR_7 = Color.parseColor("#92EB92");
    public static final int PALETTE_COLOR_8 = Color.parseColor("#92EBBF");
    public static final int PALETTE_COLOR_9 = Color.parseColor("#92EBEB");
    public static final int PALETTE_COLOR_10 = Color.parseColor("#92D5EB");
    public static final int PALETTE_COLOR_11 = Color.parseColor("#92BFEB");
    public static final int PALETTE_COLOR_12 = Color.parseColor("#9292EB");
    public static final int PALETTE_COLOR_13 = Color.parseColor("#BF92EB");
    public static final int PALETTE_COLOR_14 = Color.parseColor("#EB92EB");
    public static final int PALETTE_COLOR_15 = Color.parseColor("#EB92BF");

    /**
     * Must stay after the constants it lists, since static fields are initialised in textual
     * order.
     */
    public static int[] PALETTE = {
            PALETTE_COLOR_1, PALETTE_COLOR_2, PALETTE_COLOR_3,
            PALETTE_COLOR_4, PALETTE_COLOR_5, PALETTE_COLOR_6,
            PALETTE_COLOR_7, PALETTE_COLOR_8, PALETTE_COLOR_9,
            PALETTE_COLOR_10, PALETTE_COLOR_11, PALETTE_COLOR_12,
            PALETTE_COLOR_13, PALETTE_COLOR_14, PALETTE_COLOR_15
    };

    /**
     * Maps type 1 to the schedule color and 2 to the task color, with key as the calendar id; 0
     * gives the default color and ignores key; any other type returns -1.
     */
    public int getColor(int type, long key) {
        if (type == 1) {
            return getScheduleColor(key);
        } else if (type == 2) {
            return getTaskColor(key, null);
        } else if (type == 0) {
            return getDefaultColor();
        } else {
            return -1;
        }
    }

    /**
     * Follows the same mapping as getColor, but a failed lookup or an unknown cid falls through to
     * getFirstColor, so the history can shape the result.
     */
    public int getColorOrDefault(int cid, long key) {
        if (cid == 1) {
            EventSyncData item = CalendarManager.findCalendar(appContext, key);
            if (item != null) {
                return toPastelColor(item.color);
            }
        }
        if (cid == 2) {
            EventSyncData tlist = SyncCalendarManager.getSyncCalendarById(appContext, key);
            if (tlist != null) {
                return toPastelColor(tlist.color);
            }
        }
        if (cid == 0) {
            return toPastelColor(ContextCompat.getColor(appContext, R.color.yc_default));
        }
        return getFirstColor();
    }

    /**
     * A calendar that cannot be found yields the first cached base color.
     */
    public int getScheduleColor(long key) {
        EventSyncData calendar = CalendarManager.findCalendar(appContext, key);
        return calendar != null ? toPastelColor(calendar.color) : getFallbackColor();
    }

    public int getDefaultColor() {
        return toPastelColor(ContextCompat.getColor(appContext, R.color.yc_default));
    }

    /**
     * Callers already holding the calendar data can pass it as tlist to skip the lookup; when
     * tlist is null, key is looked up through SyncCalendarManager.
     */
    public int getTaskColor(long key, EventSyncData tlist) {
        if (tlist == null) {
            tlist = SyncCalendarManager.getSyncCalendarById(appContext, key); // task
        }
        return tlist != null ? toPastelColor(tlist.color) : getFallbackColor();
    }
}
