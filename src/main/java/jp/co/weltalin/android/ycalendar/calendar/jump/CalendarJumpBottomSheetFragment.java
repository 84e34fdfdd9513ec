package jp.co.weltalin.android.ycalendar.calendar.jump;

import app.calendar3.CalendarDialogFragment;

/**
 * The year and month jump sheet of the older month screen: the calendar's own jump sheet,
 * {@link CalendarDialogFragment}, with the shown month highlighted.
 */
public final class CalendarJumpBottomSheetFragment {

    private CalendarJumpBottomSheetFragment() {
    }

    /** month is 1-based. */
    public static CalendarDialogFragment newInstance(int year, int month) {
        return CalendarDialogFragment.Companion.newInstance(year, month);
    }
}
