package jp.co.weltalin.android.ycalendar.view;

import android.content.Context;
import android.view.View;

import calendar2.ToggleView;

/**
 * The on/off switch of the passcode settings: the app's ToggleView on the row's toggle view,
 * reporting 1 (on) or 0 (off) to the listener.
 */
public class PasscodeToggle extends ToggleView {

    public PasscodeToggle(Context context, View toggle, int state, OnToggleListener listener) {
        super(context, toggle, state, listener);
    }
}
