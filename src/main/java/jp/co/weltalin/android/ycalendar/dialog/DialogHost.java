package jp.co.weltalin.android.ycalendar.dialog;

import ui.dialog.BaseDialogFragment;

/**
 * The host side of the app's dialog fragments: an activity implementing
 * {@link OnDialogResultListener} receives the results of the dialogs it shows.
 */
public final class DialogHost {

    private DialogHost() {
    }

    /** The app's dialog result listener ({@link BaseDialogFragment.ResultListener}). */
    public interface OnDialogResultListener extends BaseDialogFragment.ResultListener {
    }
}
