/*
 * Everything is built once in the constructor: every schedule_history row is read, newest _id
 * first, and becomes a ScheduleItem, and only its subject is shown through a plain ArrayAdapter.
 * items and titles are filled in the same order, so a cell's position picks its ScheduleItem for
 * the MainActivity tap and long-press handlers.
 */
package jp.co.weltalin.android.ycalendar.history;

import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.stamp2.DbManager;
import jp.co.weltalin.android.ycalendar.MainActivity;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;

/**
 * The history palette's cells: the schedules added before (the history table of the app
 * database). A tap puts one on the selected day, a long press starts dragging it.
 */
public class HistoryGridView extends GridView {

    private final List<ScheduleItem> items = new ArrayList<ScheduleItem>();

    public HistoryGridView(final MainActivity activity, int width, View.OnTouchListener listener) {
        super(activity);
        // Columns are the width divided by 72 dp in pixels, with at least one. For example, 1080
        // px at density 3 gives 1080 / 216 = 5 columns.
        setNumColumns(Math.max(1, width / (int) (activity.getResources().getDisplayMetrics().density * 72)));
        setOnTouchListener(listener);
        final List<String> titles = new ArrayList<String>();
        final Cursor cursor = DbManager.getInstance(activity).getDatabase().query("schedule_history",
                new String[]{"_id", "subject", "stamp_id", "dl_stamp_id", "start_hour", "start_minute", "time_distance"},
                null, null, null, null, "_id desc");
        try {
            while (cursor.moveToNext()) {
                // The Calendar starts at the current time, so the item falls on today at the
                // stored hour and minute, with seconds and milliseconds left from now.
                final Calendar start = Calendar.getInstance();
                start.set(Calendar.HOUR_OF_DAY, cursor.getInt(4));
                start.set(Calendar.MINUTE, cursor.getInt(5));
                // The history _id fills both id fields. The end is the start plus time_distance,
                // added as milliseconds.
                final ScheduleItem item = new ScheduleItem(-1, cursor.getLong(0), cursor.getLong(0), cursor.getString(1),
                        start.getTimeInMillis(), start.getTimeInMillis() + cursor.getLong(6));
                // A null dl_stamp_id stays null rather than becoming a string.
                item.setStamp(cursor.getInt(2), cursor.isNull(3) ? null : cursor.getString(3));
                items.add(item);
                titles.add(cursor.getString(1));
            }
        } finally {
            // Closes the cursor even when reading a row throws.
            cursor.close();
        }
        setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, titles));
        setOnItemClickListener((parent, view, position, id) -> activity.onHistoryCellTap(items.get(position)));
        setOnItemLongClickListener((parent, view, position, id) -> {
            activity.onHistoryDrop(items.get(position));
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }
}
