package jp.co.weltalin.android.ycalendar;

/**
 * Callbacks of the app's simple dialogs (written from DialogActivity, its caller).
 */
public final class DialogCallbacks {

    private DialogCallbacks() {
    }

    /** Called when the user accepts the dialog. */
    public interface OnSuccessListener {
        void onSuccess();
    }
}
