/*
 * Gives the rokuyo label for a day from the bundled rokuyo.json, whose keys are yyyy-MM-dd dates
 * stored as the epoch-millisecond string of local midnight. A lookup walks back from the requested
 * day to the nearest listed date and advances that date's label by the days walked, cycling
 * through the six labels in order. Output is gated by the enabled display setting.
 */
package app.calendar.info;

import android.content.Context;

import androidx.annotation.Nullable;

import app.util.AssetsUtil;
import app.util.DebugLog;

import app.calendar.api.FolderRepository;
import app.calendar.display.SixLabelsDisplayState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;

import org.json.JSONObject;

public class RokuyoRepository {

    /**
     * Cycle order used by getRokuyoName; a label's index here is its position in the six-day
     * cycle.
     */
    private final String[] labels = {"先勝", "友引", "先負", "仏滅", "大安", "赤口"};
    private LinkedHashMap<String, String> rokuyoByDate = null;
    private static RokuyoRepository instance;
    private final FolderRepository settings;
    private boolean enabled = false;
    private final Context context;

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
            DebugLog.warnWithThrowable("SixLabelUtil", "", pe);
            return "0";
        }
    }

    private void loadRokuyo() {
        LinkedHashMap<String, String> rokuyoMap = new LinkedHashMap<>();
        String rawString = readRokuyoJson();
        try {
            JSONObject jsonObject = new JSONObject(rawString);
            final Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String key = String.valueOf(keys.next());
                String value = jsonObject.getString(key);
                rokuyoMap.put(parseDateToMillis(key), value);
            }
            rokuyoByDate = rokuyoMap;
        } catch (Exception e) {
            DebugLog.warnWithThrowable("SixLabelUtil", "", e);
        }
    }

    private String readRokuyoJson() {
        return AssetsUtil.readAssetText(context, "rokuyo.json");
    }

    @Nullable
    private LinkedHashMap<String, String> getRokuyoMap() {
        // Retried on each call while the last load failed, since loadRokuyo assigns the map only
        // after a full parse.
        if (rokuyoByDate == null) { // ロードに失敗したなど
            loadRokuyo();
        }

        return rokuyoByDate;
    }

    public static RokuyoRepository getInstance(Context context) {
        if (instance == null) {
            instance = new RokuyoRepository(context.getApplicationContext());
        }
        return instance;
    }

    private int indexOfLabel(String labelName) {
        for (int i = 0; i < labels.length; i++) {
            if (labelName.equals(labels[i])) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    public String getRokuyoName(long millis) {
        LinkedHashMap<String, String> rokuyoMap = getRokuyoMap();
        if (rokuyoMap == null) {
            return null;
        }

        if (!enabled) {
            return null;
        }

        String rokuyo = null;
        Calendar aDate = Calendar.getInstance();
        aDate.setTimeInMillis(millis);
        // reach counts days stepped back; lookups cover the day itself and up to 32 earlier days,
        // 33 in all, before giving up with null.
        int reach = 0;
        while (rokuyo == null) {
            // Calendar.add keeps the time of day, so only a millis value at local midnight can
            // match a key.
            rokuyo = rokuyoMap.get(String.valueOf(aDate.getTimeInMillis()));
            if (rokuyo == null) {
                reach++;
                aDate.add(Calendar.DAY_OF_MONTH, -1);
            }
            if (reach > 32) { // 32日を超えて見つからなければあきらめる
                break;
            }
        }
        if (rokuyo != null) { // 見つかった日からの経過日数分ずらす
            // Example: a listed date 3 days back whose label has index 1 gives (3 + 1) % 6 = 4,
            // the label at index 4.
            int diff = reach + indexOfLabel(rokuyo);
            diff = diff % labels.length;
            if (diff < labels.length) {
                rokuyo = labels[diff];
            }
        }

        return rokuyo;
    }

    public void updateSettings(SixLabelsDisplayState display) {
        // enabled is set from the argument before the state is written; the constructor reads the
        // stored value back through getFolderSortOrder.
        enabled = display.isShow();
        settings.setFolderOrder(display);
    }

    private RokuyoRepository(Context context) {
        this.context = context;
        loadRokuyo();

        settings = AppComponentFactory.createDataRepository(context);
        enabled = settings.getFolderSortOrder().isShow();
    }
}
