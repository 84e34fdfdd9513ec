package jp.co.weltalin.android.ycalendar.tracking.event;

import app.analytics.ScreenName;

/** The screens of the older settings pages that their GuideTracker records, with their screen names. */
public final class TrackingEvents {

    private TrackingEvents() {
    }

    public enum Screen {
        /** The team list of an event calendar group (the same screen as the group detail). */
        SETTING_EVENT_CALENDAR_GROUP_DETAIL(ScreenName.SETTING_EVENT_CALENDAR_V2_GROUP_DETAIL);

        private final ScreenName screenName;

        Screen(ScreenName screenName) {
            this.screenName = screenName;
        }

        public ScreenName getScreenName() {
            return screenName;
        }
    }
}
