package jp.co.weltalin.android.ycalendar.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.weltalin.android.ycalendar.AppSettings;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleLoader;
import jp.co.weltalin.android.ycalendar.util.DateUtil;

/**
 * One month page of the older month screen: a grid of day cells (a row a week, from the week
 * start of the settings), each with its day and the titles of its schedules. The cell index runs
 * row by row from 0; {@link #getDateAt} gives the cell's date, the drop target of a drag.
 */
public class MonthFragment extends Fragment {

    private static final String ARG_PAGE = "page";

    private LinearLayout grid;
    private final List<TextView> cells = new ArrayList<TextView>();
    private final List<Long> dates = new ArrayList<Long>();
    private final List<ScheduleItem> added = new ArrayList<ScheduleItem>();
    private int highlighted = -1;

    public static MonthFragment newInstance(int page) {
        final MonthFragment fragment = new MonthFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    private int getPage() {
        return getArguments() == null ? 0 : getArguments().getInt(ARG_PAGE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        grid = new LinearLayout(inflater.getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        build();
        return grid;
    }

    private void build() {
        grid.removeAllViews();
        cells.clear();
        dates.clear();
        final int weekStart = AppSettings.getInstance(requireContext()).getWeekStart();
        final Calendar month = Calendar.getInstance();
        month.clear();
        month.add(Calendar.MONTH, getPage());
        final int year = month.get(Calendar.YEAR);
        final int monthOfYear = month.get(Calendar.MONTH) + 1;
        final Calendar day = app.util.DateUtil.getMonthStartCalendar(year, monthOfYear, weekStart);
        final int rows = DateUtil.getWeekRows(year, monthOfYear, weekStart);
        final ScheduleLoader loader = new ScheduleLoader();
        for (int row = 0; row < rows; row++) {
            final LinearLayout week = new LinearLayout(requireContext());
            week.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < 7; column++) {
                final long date = day.getTimeInMillis();
                final StringBuilder text = new StringBuilder().append(day.get(Calendar.DAY_OF_MONTH));
                if (day.get(Calendar.MONTH) + 1 == monthOfYear) {
                    for (ScheduleItem item : loader.loadItems(requireContext(), date)) {
                        text.append('\n').append(item.getTitle());
                    }
                }
                final TextView cell = new TextView(requireContext());
                cell.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                cell.setText(text);
                week.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                cells.add(cell);
                dates.add(date);
                day.add(Calendar.DATE, 1);
            }
            grid.addView(week, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        for (ScheduleItem item : added) {
            showItem(item);
        }
        showHighlight();
    }

    /** The grid, where drags are dropped. */
    public LinearLayout getDropLayout() {
        return grid;
    }

    /** The date (local midnight) of a cell, -1 outside the grid. */
    public long getDateAt(int position) {
        return position < 0 || position >= dates.size() ? -1L : dates.get(position);
    }

    /** Reloads the month's schedules (the loaded days are read again). */
    public void reloadSchedules(boolean isDown) {
        ScheduleLoader.resetCache();
        added.clear();
        if (grid != null) {
            build();
        }
    }

    /** Clears the highlighted cell and reloads the schedules. */
    public void setHighlight(boolean highlight) {
        highlighted = -1;
        reloadSchedules(false);
    }

    /** Shows one more schedule (a copy just made) in its cell. */
    public void addItem(ScheduleItem item) {
        added.add(item);
        showItem(item);
    }

    private void showItem(ScheduleItem item) {
        final int index = dates.indexOf(dayOf(item.getStart()));
        if (index >= 0) {
            cells.get(index).append("\n" + item.getTitle());
        }
    }

    private static long dayOf(long millis) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Highlights the cell under a drag, -1 for none. */
    public void setPosition(int position) {
        highlighted = position;
        showHighlight();
    }

    private void showHighlight() {
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).setBackgroundColor(i == highlighted ? Color.LTGRAY : Color.TRANSPARENT);
        }
    }
}
