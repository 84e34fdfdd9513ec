package jp.co.weltalin.android.ycalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.MainActivity;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;
import jp.co.weltalin.android.ycalendar.weather.WeatherData;

/** The small views the older month screen makes on the fly: headers, drag views and balloons. */
public final class ViewFactory {

    private ViewFactory() {
    }

    /** The selected day over the day list, e.g. "12/24". */
    public static View createHeader(Context context, Calendar date) {
        final TextView header = new TextView(context);
        header.setText((date.get(Calendar.MONTH) + 1) + "/" + date.get(Calendar.DAY_OF_MONTH));
        return header;
    }

    /** The day's weather beside the header; a tap opens its forecast. */
    public static View createWeather(Context context, WeatherData weather) {
        final TextView view = new TextView(context);
        view.setText(weather.getReport().getWeather().toString());
        return view;
    }

    private static LinearLayout createLabel(Context context, ScheduleItem item, int width) {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF));
        layout.setMinimumWidth(width);
        final TextView title = new TextView(context);
        title.setText(item.getTitle());
        layout.addView(title);
        return layout;
    }

    /** A stamp being dragged from the palette. */
    public static LinearLayout createStampDrag(Context context, ScheduleItem item, int width) {
        return createLabel(context, item, width);
    }

    /** A schedule being dragged from the day list; dropped, it offers copy and move. */
    public static LinearLayout createSubjectDrag(Context context, ScheduleItem item, int width, MainActivity.DragCallbacks callbacks) {
        final LinearLayout layout = createLabel(context, item, width);
        addButton(layout, R.string.main_balloon_copy, v -> callbacks.onCopy());
        addButton(layout, R.string.main_balloon_move, v -> callbacks.onMove());
        return layout;
    }

    /** The balloon after a drop: edit the new schedule or delete it. */
    public static LinearLayout createDragView(Context context, MainActivity.DragCallbacks callbacks) {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF));
        addButton(layout, R.string.main_balloon_edit, v -> callbacks.onCancel());
        addButton(layout, R.string.main_balloon_delete, v -> callbacks.onDone());
        return layout;
    }

    private static void addButton(LinearLayout layout, int label, View.OnClickListener listener) {
        final Button button = new Button(layout.getContext());
        button.setText(label);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
