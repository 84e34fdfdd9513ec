/*
 * Serves holiday names from a bundled asset JSON whose keys are yyyy-MM-dd dates. The constructor
 * parses it into two maps, one keyed by the epoch-millisecond string of local midnight for the
 * deprecated lookup and one keyed by YearMonthDay, and reads the stored display setting. Each map
 * is rebuilt lazily by its getter if its load failed. The enabled setting gates only
 * getHolidayNameByMillis; getHolidayName answers regardless of it.
 */
package app.calendar.info;

import android.content.Context;

import app.util.AssetsUtil;
import app.util.DebugLog;

import app.log2.EventCode;
import app.log2.EventLogger;

import app.calendar.api.FolderRepository;
import app.calendar.display.HolidaysDisplayState;
import app.calendar.model.YearMonthDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;

import org.json.JSONObject;

public class HolidayRepository {

    private LinkedHashMap<String, String> legacyHolidays = null;
    private LinkedHashMap<YearMonthDay, String> holidays = null;

    private static HolidayRepository instance;
    private final FolderRepository settings;
    private boolean enabled;
    private final Context context;

    /**
     * Parses in the default time zone, so a key becomes the millis of that day's local midnight;
     * an unparsable key becomes "0", and several such keys would share that one entry.
     */
    private String parseDateToMillis(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);
        try {
            Date parseDate = simpleDateFormat.parse(dateString);
            if (parseDate != null) {
                return String.valueOf(parseDate.getTime());
            } else {
                return "0";
            }
        } catch (ParseException pe) {
            DebugLog.warnWithThrowable("HolidayUtil", "", pe);
            return "0";
        }
    }

    @Deprecated
    private void loadLegacyHolidays() {
        LinkedHashMap<String, String> holidaysMap = new LinkedHashMap<>();
        String rawString = readHolidayJson();
        try {
            JSONObject jsonObject = new JSONObject(rawString);
            final Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String key = String.valueOf(keys.next());
                String value = jsonObject.getString(key);
                holidaysMap.put(parseDateToMillis(key), value);
            }
            // The field is assigned only after every entry parses, so one failure leaves it null
            // and the whole load is retried on the next lookup.
            legacyHolidays = holidaysMap;
        } catch (Exception e) {
            EventLogger.sendErrorEvent(EventCode.ActionCode.HOLIDAY_CACHE_CREATE_FAILED, "err", e);
        }
    }

    private void loadHolidays() {
        LinkedHashMap<YearMonthDay, String> holidaysMap = new LinkedHashMap<>();
        String rawString = readHolidayJson();
        try {
            JSONObject jsonObject = new JSONObject(rawString);
            final Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String key = String.valueOf(keys.next());
                final String value = jsonObject.getString(key);
                // Keys without exactly three dash-separated parts are skipped.
                final String[] date = key.split("-");
                if (date.length != 3) {
                    continue;
                }
                // NumberFormatException is an IllegalArgumentException, so a non-numeric part
                // skips just that entry, as does any IllegalArgumentException from YearMonthDay.
                try {
                    final int y = Integer.parseInt(date[0]);
                    // YearMonthDay takes a zero-based month here, so a key with month part 05
                    // becomes 4.
                    final int m = Integer.parseInt(date[1]) - 1;
                    final int d = Integer.parseInt(date[2]);
                    final YearMonthDay holidayDate = new YearMonthDay(y, m, d);
                    holidaysMap.put(holidayDate, value);
                } catch (IllegalArgumentException ignore) {
                }
            }
            holidays = holidaysMap;
        } catch (Exception e) {
            EventLogger.sendErrorEvent(EventCode.ActionCode.HOLIDAY_CACHE_CREATE_FAILED, "err", e);
        }
    }

    private String readHolidayJson() {
        return AssetsUtil.readAssetText(context, "national_holiday_jp.json");
    }

    @Deprecated
    private LinkedHashMap<String, String> getLegacyHolidays() {
        if (legacyHolidays == null) {
            loadLegacyHolidays();
        }
        return legacyHolidays;
    }

    private LinkedHashMap<YearMonthDay, String> getHolidays() {
        if (holidays == null) {
            loadHolidays();
        }
        return holidays;
    }

    public static HolidayRepository getInstance(Context context) {
        if (instance == null) {
            instance = new HolidayRepository(context.getApplicationContext());
        }
        return instance;
    }

    @Deprecated
    public String getHolidayNameByMillis(long millis) {
        LinkedHashMap<String, String> holidaysMap = getLegacyHolidays();
        if (holidaysMap == null) {
            return null;
        }

        if (!enabled) {
            return null;
        }

        // Matches only when millis equals, as a string, the local-midnight value built from an
        // asset key.
        return holidaysMap.get(String.valueOf(millis));
    }

    public String getHolidayName(YearMonthDay date) {
        LinkedHashMap<YearMonthDay, String> holidaysMap = getHolidays();
        // Null only when the asset could not be parsed, even after the retry in getHolidays.
        if (holidaysMap == null) {
            return null;
        }
        return holidaysMap.get(date);
    }

    public void updateSettings(HolidaysDisplayState display) {
        // Writes the new state through settings and reads enabled back from getFolderState, so
        // enabled reflects what was stored.
        settings.setFolderSort(display);
        enabled = settings.getFolderState().isShow();
    }

    private HolidayRepository(Context context) {
        this.context = context;
        // Both maps are built here, so the asset is read and parsed twice on construction.
        loadLegacyHolidays();
        loadHolidays();
        settings = AppComponentFactory.createDataRepository(context);
        enabled = settings.getFolderState().isShow();
    }
}
