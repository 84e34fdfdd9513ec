package jp.co.weltalin.android.ycalendar.fortune;

import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;

/** The row that offers the fortune while no sign is chosen; a tap opens the fortune settings. */
public class FortuneDummyItem extends ScheduleItem {

    public FortuneDummyItem() {
        super(-1, -1L, -1L, null, 0L, 0L);
    }
}
