package jp.co.weltalin.android.ycalendar;

/**
 * A blocking dialog the older month screen keeps while it shows (the screen lock and theme error
 * dialogs of {@link DialogHelper}); intent-driven dialogs wait while one is showing.
 */
public interface LockState {

    /** Whether the shared DialogHelper dialog is showing. */
    static boolean isShowing() {
        return DialogHelper.isShowing();
    }
}
