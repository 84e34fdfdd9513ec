package calendar2;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.co.weltalin.android.ycalendar.R;

public class WeekdayHeader {
    /**
     * weekstart is 1-based over the Sunday-to-Saturday names, like Calendar.DAY_OF_WEEK and the
     * option states (Sunday is 0 there, Saturday 6): 1 puts Sunday first and 2 Monday.
     */
    public static void bindWeekdayLabels(Context context, View view, int weekstart, boolean shouldColor) {
        SparseArray options = CalendarStateManager.getInstance(context).getOptionStates();
        TextView[] labels = new TextView[] {
                (TextView)view.findViewById(R.id.day_header_label_monday),
                (TextView)view.findViewById(R.id.day_header_label_tuesday),
                (TextView)view.findViewById(R.id.day_header_label_wednesday),
                (TextView)view.findViewById(R.id.day_header_label_thursday),
                (TextView)view.findViewById(R.id.day_header_label_friday),
                (TextView)view.findViewById(R.id.day_header_label_saturday),
                (TextView)view.findViewById(R.id.day_header_label_sunday)
                };

        String[] names = new String[]{
                context.getString(R.string.calendar_day_sunday),
                context.getString(R.string.calendar_day_monday),
                context.getString(R.string.calendar_day_tuesday),
                context.getString(R.string.calendar_day_wednesday),
                context.getString(R.string.calendar_day_thursday),
                context.getString(R.string.calendar_day_friday),
                context.getString(R.string.calendar_day_saturday)
        };

        for (int i = 0; i < names.length; ++i) {
            // Wraps the index into 0..6. For example, with weekstart 7, i=0 gives 6 (Saturday) and
            // i=1 gives 7-7=0 (Sunday). This holds only for weekstart 1..7.
            int nameIndex = weekstart - 1 + i;
            if (nameIndex > 6) {
                nameIndex -= 7;
            }
            labels[i].setText(names[nameIndex]);
            if (shouldColor) {
                // Days whose option is 1 get a highlight color, with index 6 (Saturday) using a separate one.
                // All other days get the weekday color. A missing key counts as 0.
                if (((Integer)(options.get(nameIndex, 0))).intValue() == 1) {
                    if (nameIndex != 6) {
                        labels[i].setTextColor(ContextCompat.getColor(context, R.color.calendar_view_date_holiday));
                    }
                    else {
                        labels[i].setTextColor(ContextCompat.getColor(context, R.color.calendar_view_date_saturday));
                    }
                } else {
                    labels[i].setTextColor(ContextCompat.getColor(context, R.color.calendar_view_dayheader_weekday));
                }
            }
        }
    }
}
