package jp.co.weltalin.android.ycalendar.schedule;

import android.content.Context;
import android.database.Cursor;

import app.stamp2.DbManager;

/** Schedules of the old local schedule table of the app database (yjcal.db), type 0. */
public final class ScheduleDao {

    private ScheduleDao() {
    }

    /** The schedule with that id and its stamp, null when it is missing or deleted. */
    public static ScheduleItem getSchedule(Context context, long id) {
        final Cursor cursor = DbManager.getInstance(context).getDatabase().rawQuery(
                "select s._id, s.subject, s.start_time, s.end_time, x.stamp_id, x.dl_stamp_id"
                        + " from schedule s left join schedule_ex x on x.schedule_id = s._id"
                        + " where s._id = ? and s.deleted = 0",
                new String[]{String.valueOf(id)});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            final ScheduleItem item = new ScheduleItem(0, cursor.getLong(0), cursor.getLong(0),
                    cursor.getString(1), cursor.getLong(2), cursor.getLong(3));
            item.setStamp(cursor.isNull(4) ? -1 : cursor.getInt(4), cursor.isNull(5) ? null : cursor.getString(5));
            return item;
        } finally {
            cursor.close();
        }
    }
}
