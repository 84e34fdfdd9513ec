package jp.co.weltalin.android.ycalendar.tutorial;

import android.content.Context;

import app.place.TutorialStatus;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;

/** The tutorial state, as StartActivity and the tutorial keep it. */
public final class TutorialSettings {

    private TutorialSettings() {
    }

    /** Records the tutorial as done, so the start no longer opens it. */
    public static void markCompleted(Context context) {
        AppComponentFactory.createSearchRepository(context.getApplicationContext()).setMonthState(TutorialStatus.COMPLETE);
    }
}
