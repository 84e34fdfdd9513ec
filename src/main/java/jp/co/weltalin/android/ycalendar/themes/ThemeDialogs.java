package jp.co.weltalin.android.ycalendar.themes;

import android.view.View;

/**
 * The theme helpers of {@link ThemeUtils} under the name the main screen, the weather settings
 * and the calendar reset dialogs use, with the answer type of those dialogs.
 */
public final class ThemeDialogs extends ThemeUtils {

    /**
     * Answer of a themed confirmation dialog.
     */
    public interface SuccessCallback {
        void onSuccess(View view);
    }

    private ThemeDialogs() {
    }
}
