package jp.co.weltalin.android.ycalendar.domain.model.tracking;

import app.analytics.ScreenName;

/** The screens of the older month screen that its GuideTracker records, with their screen names. */
public enum ScreenType {
    CALENDAR_MONTH(ScreenName.CALENDAR_MONTH),
    CALENDAR_LIST(ScreenName.CALENDAR_LIST);

    private final ScreenName screenName;

    ScreenType(ScreenName screenName) {
        this.screenName = screenName;
    }

    public ScreenName getScreenName() {
        return screenName;
    }
}
