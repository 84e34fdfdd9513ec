package jp.co.weltalin.android.ycalendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.fortune.FortuneDummyItem;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;

/**
 * The selected day's rows under the month grid: the fortune (or the offer of it) first, then the
 * day's schedules by title.
 */
public class GridListAdapter extends BaseAdapter {

    private final ArrayList<ScheduleItem> items;
    private final long date;
    private final Context context;
    private final View.OnClickListener recommendListener;

    public GridListAdapter(ArrayList<ScheduleItem> items, long date, Context context, View.OnClickListener recommendListener) {
        this.items = items;
        this.date = date;
        this.context = context;
        this.recommendListener = recommendListener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ScheduleItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final ScheduleItem item = getItem(position);
        row.setText(item instanceof FortuneDummyItem ? context.getString(R.string.main_fortune_offer) : item.getTitle());
        return row;
    }
}
