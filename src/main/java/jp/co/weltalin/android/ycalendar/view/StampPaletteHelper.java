package jp.co.weltalin.android.ycalendar.view;

import android.content.Context;

import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleLoader;

/**
 * Helps the older month screen place a dropped stamp: an item's rank is how many other
 * schedules its day holds (0: the day shows it alone).
 */
public class StampPaletteHelper {

    private static StampPaletteHelper instance;

    private final Context context;

    private StampPaletteHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StampPaletteHelper getInstance(Context context) {
        instance = new StampPaletteHelper(context);
        return instance;
    }

    public static int getItemRank(ScheduleItem item) {
        if (instance == null || item == null) {
            return 0;
        }
        int others = 0;
        for (ScheduleItem other : new ScheduleLoader().loadItems(instance.context, item.getStart())) {
            if (other.getEventId() != item.getEventId() || other.getType() != item.getType()) {
                others++;
            }
        }
        return others;
    }
}
