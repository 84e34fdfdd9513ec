package jp.co.weltalin.android.ycalendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.weltalin.android.ycalendar.lib.DateUtils;
import jp.co.weltalin.android.ycalendar.schedule.Schedule;
import jp.co.weltalin.android.ycalendar.themes.ThemeUtils;

/** The rows of the older reminder screen: each schedule of the day with its time. */
public class ReminderScheduleAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Schedule> schedules;
    private final long date;

    /** @param date the shown day's start */
    public ReminderScheduleAdapter(Context context, ArrayList<Schedule> schedules, long date) {
        this.context = context;
        this.schedules = schedules;
        this.date = date;
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public Schedule getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setTextColor(ThemeUtils.getTextColor(context));
        Schedule schedule = getItem(position);
        row.setText(timeOf(schedule) + " " + schedule.getTitle());
        return row;
    }

    /** "終日" for an all-day schedule or one that spans the whole day, else its start on that day. */
    private String timeOf(Schedule schedule) {
        if (schedule.getAllDayType() == 1
                || (schedule.getStartTime() <= date && date + android.text.format.DateUtils.DAY_IN_MILLIS <= schedule.getEndTime())) {
            return "終日";
        }
        return DateUtils.formatTime(Math.max(schedule.getStartTime(), date));
    }
}
