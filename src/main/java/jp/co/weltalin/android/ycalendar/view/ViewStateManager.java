package jp.co.weltalin.android.ycalendar.view;

import android.content.Context;

/** The older screens' handle on the month screen's refresh status ({@link ViewState}). */
public final class ViewStateManager {

    private final ViewState state;

    private ViewStateManager(Context context) {
        state = ViewState.getInstance(context);
    }

    public static ViewStateManager getInstance(Context context) {
        return new ViewStateManager(context);
    }

    /** Asks the month screen to refresh (1: the pages around, 2: all). */
    public void setState(int status, boolean force) {
        state.setUpdateStatus(status, force);
    }
}
