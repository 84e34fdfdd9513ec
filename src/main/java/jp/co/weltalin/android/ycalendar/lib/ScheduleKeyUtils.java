package jp.co.weltalin.android.ycalendar.lib;

import java.util.Arrays;

import jp.co.weltalin.android.ycalendar.schedule.Schedule;

/**
 * The key of a schedule occurrence's alarm: one non-negative int (kept as a long) for its kind,
 * id and start, so each occurrence gets its own alarm and the key stays the same across runs.
 */
public final class ScheduleKeyUtils {
    private ScheduleKeyUtils() {
    }

    public static long getKey(Schedule schedule) {
        return Arrays.hashCode(new long[]{schedule.getRepeatType(), schedule.getId(), schedule.getStartTime()}) & 0x7fffffff;
    }
}
