package jp.co.weltalin.android.ycalendar.cardlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleLoader;

/**
 * The older month screen's list view: a card a day (positions of {@link ListPositionHelper}),
 * each with its date and the titles of its schedules. A tap on a card goes to the listener.
 */
public class MyListAdapter extends BaseAdapter {

    /** 70 years of days from 1970, the calendar's range. */
    private static final int DAYS = 70 * 365 + 17;

    private final Context context;
    private final View.OnClickListener listener;
    private final ScheduleLoader loader = new ScheduleLoader();

    public MyListAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return DAYS;
    }

    @Override
    public Calendar getItem(int position) {
        return ListPositionHelper.positionToDate(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView card = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final Calendar day = getItem(position);
        final StringBuilder text = new StringBuilder()
                .append(day.get(Calendar.YEAR)).append('/')
                .append(day.get(Calendar.MONTH) + 1).append('/')
                .append(day.get(Calendar.DAY_OF_MONTH));
        for (ScheduleItem item : loader.loadItems(context, day.getTimeInMillis())) {
            text.append('\n').append(item.getTitle());
        }
        card.setText(text);
        card.setOnClickListener(listener);
        return card;
    }
}
