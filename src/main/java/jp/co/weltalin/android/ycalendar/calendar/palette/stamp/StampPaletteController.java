/*
 * Shows the stamps as a five-column grid added to the bottom of the activity's main layout, hidden
 * until open or showWithAnimation. load reads stamp_table ordered by sort_id then _id. It fills
 * two lists in step: ScheduleItems for the listeners and subject strings for the adapter, so a
 * grid position indexes both. A tap hands the stamp to the activity's onItemClick and a long press
 * to its onStampDrop. opened mirrors the grid's visibility and is changed only by open and hide.
 */
package jp.co.weltalin.android.ycalendar.calendar.palette.stamp;

import android.database.Cursor;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import app.stamp2.DbManager;
import jp.co.weltalin.android.ycalendar.MainActivity;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;
import jp.co.weltalin.android.ycalendar.themes.ThemeDialogs;
import jp.co.weltalin.android.ycalendar.util.SmartSensorLogger;

/**
 * The stamp palette of the older month screen: the stamps of the app database over the footer.
 * A tap puts the stamp on the selected day, a long press starts dragging it onto a day.
 */
public class StampPaletteController {

    private final MainActivity activity;
    private final SmartSensorLogger ssClient;
    private final GridView grid;
    /**
     * Kept in the same order as the adapter's subject strings; each load rebuilds it.
     */
    private final List<ScheduleItem> stamps = new ArrayList<ScheduleItem>();
    private boolean opened;
    private boolean swipeEnabled = true;

    public StampPaletteController(MainActivity activity, View.OnTouchListener listener, SmartSensorLogger ssClient) {
        this.activity = activity;
        this.ssClient = ssClient;
        grid = new GridView(activity);
        grid.setNumColumns(5);
        grid.setVisibility(View.GONE);
        grid.setOnTouchListener(listener);
        grid.setOnItemClickListener((parent, view, position, id) -> this.activity.onItemClick(stamps.get(position)));
        grid.setOnItemLongClickListener((parent, view, position, id) -> {
            this.activity.onStampDrop(stamps.get(position));
            // Returning true consumes the long press, so the item click does not also fire for it.
            return true;
        });
        final ViewGroup root = activity.findViewById(R.id.main);
        // The grid sits at the bottom of the main layout, as wide as its parent and as tall as its
        // rows.
        root.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        load();
    }

    private void load() {
        // Without this clear, each onResume or updateHistory would append a second copy of every
        // stamp.
        stamps.clear();
        final List<String> subjects = new ArrayList<String>();
        final Cursor cursor = DbManager.getInstance(activity).getDatabase().query("stamp_table",
                new String[]{"_id", "subject", "stamp_id"}, null, null, null, null, "sort_id, _id");
        try {
            while (cursor.moveToNext()) {
                // The row's _id fills both id arguments and its subject the title; the stamp id
                // from column 2 is set next.
                final ScheduleItem stamp = new ScheduleItem(-1, cursor.getLong(0), cursor.getLong(0), cursor.getString(1), 0L, 0L);
                stamp.setStamp(cursor.getInt(2), null);
                stamps.add(stamp);
                subjects.add(cursor.getString(1));
            }
        } finally {
            // Closed in finally so a failed read does not leave the cursor open.
            cursor.close();
        }
        // A fresh adapter replaces the old one, so the grid shows exactly the rows just read.
        grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, subjects));
    }

    public void onResume() {
        load();
    }

    public void updateHistory() {
        load();
    }

    public void applyTheme() {
        grid.setBackground(ThemeDialogs.getFooterBackground(activity));
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        opened = true;
        grid.setVisibility(View.VISIBLE);
    }

    public void showWithAnimation() {
        open();
        grid.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
    }

    public void hide() {
        opened = false;
        grid.setVisibility(View.GONE);
    }

    public void close() {
        hide();
    }

    public void closeWithAnimation() {
        grid.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom));
        hide();
    }

    /** A touch outside the open palette (the palette then drops the keyboard focus). */
    public boolean isOutsideTouch(MotionEvent event) {
        // A closed palette never counts a touch as outside.
        if (!opened) {
            return false;
        }
        final Rect rect = new Rect();
        grid.getGlobalVisibleRect(rect);
        // Both the rectangle and the raw coordinates are in screen coordinates. For a grid at
        // (0,1500)-(1080,1920), a touch at y 1200 is outside and returns true.
        return !rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** A drag ended: the palette may be swiped again. */
    public void onDragEnd() {
        swipeEnabled = true;
    }
}
