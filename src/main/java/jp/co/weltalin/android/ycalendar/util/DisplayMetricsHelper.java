package jp.co.weltalin.android.ycalendar.util;

import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Screen size helpers of the older month screen. */
public final class DisplayMetricsHelper {

    private DisplayMetricsHelper() {
    }

    /** The width of the default display, in pixels. */
    public static int getScreenWidth(WindowManager windowManager) {
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
