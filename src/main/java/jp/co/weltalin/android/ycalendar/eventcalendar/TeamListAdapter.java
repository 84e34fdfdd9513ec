/*
 * Keeps its own list of teams, which setItems replaces as a whole, and binds each CalendarEntity
 * to a row. A row is either recycled from convertView or inflated from
 * list_eventcalendar_team_item. Row ids are plain list positions, so they change whenever the list
 * is replaced.
 */
package jp.co.weltalin.android.ycalendar.eventcalendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.ycalendar.data.db.CalendarEntity;

/**
 * The teams of EventCalendarTeamActivity: each row shows the team's name and, once the team is
 * subscribed, the colour of the user's calendar for it.
 */
public class TeamListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The adapter's own list. setItems clears and refills it, so later changes to the caller's
     * list are not shown until setItems is called again.
     */
    private final List<CalendarEntity> items = new ArrayList<CalendarEntity>();

    public TeamListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<CalendarEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        // Makes the attached list view redraw with the new rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CalendarEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands in as the id, since the list holds no id of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = convertView != null ? convertView
                : inflater.inflate(R.layout.list_eventcalendar_team_item, parent, false);
        final CalendarEntity item = items.get(position);
        ((TextView) view.findViewById(R.id.eventcalendar_team_name)).setText(item.getName());
        view.findViewById(R.id.eventcalendar_team_color)
                .setBackgroundColor(item.getColor() != null ? item.getColor() : Color.TRANSPARENT);
        return view;
    }
}
