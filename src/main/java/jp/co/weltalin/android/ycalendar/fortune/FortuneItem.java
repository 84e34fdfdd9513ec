package jp.co.weltalin.android.ycalendar.fortune;

import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;

/** The fortune row at the head of the month screen's day list. */
public class FortuneItem extends ScheduleItem {

    private final String url;

    public FortuneItem(FortuneData data) {
        super(-1, -1L, -1L, data.getText(), 0L, 0L);
        this.url = data.getUrl();
    }

    public String getUrl() {
        return url;
    }
}
