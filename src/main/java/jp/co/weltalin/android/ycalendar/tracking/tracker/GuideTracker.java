package jp.co.weltalin.android.ycalendar.tracking.tracker;

import jp.co.weltalin.android.ycalendar.tracking.event.TrackingEvents;

/** The screen tracker of the older screens, as the settings pages call it (setScreen, then trackScreen). */
public interface GuideTracker extends jp.co.weltalin.android.ycalendar.domain.repository.GuideTracker {

    /** The screen that the next {@link #trackScreen} reports. */
    void setScreen(TrackingEvents.Screen screen);

    /** Sends the view of the screen last set. */
    void trackScreen();
}
