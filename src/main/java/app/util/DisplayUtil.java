/*
 * Converts display sizes between pixels and density-independent units using the WindowManager's
 * default display. Heights come from the largest size reported by getCurrentSizeRange, so they do
 * not change with rotation. Widths come from getMetrics and follow the current orientation. dp
 * values are floored.
 */
package app.util;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtil {

    /**
     * Rounds half up: scale(10, 1.25f) is 12.5 and gives 13.
     */
    public static int scale(int size, float scaleFactor) {
        return Math.round(((float) size) * scaleFactor);
    }

    public static int getDisplayHeightDp(WindowManager wm) {
        Point smallPoint = new Point();
        Point largePoint = new Point();
        wm.getDefaultDisplay().getCurrentSizeRange(smallPoint, largePoint);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // For example, 1920 px at density 3.0 gives 640 dp; a fractional result is floored, not
        // rounded.
        return (int) Math.floor((double) (((float) largePoint.y) / metrics.density));
    }

    public static int getDisplayHeightPx(WindowManager wm) {
        Point smallPoint = new Point();
        Point largePoint = new Point();
        wm.getDefaultDisplay().getCurrentSizeRange(smallPoint, largePoint);
        return largePoint.y;
    }

    public static int getDisplayWidthDp(WindowManager wm) {
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return (int) Math.floor((double) (((float) metrics.widthPixels) / metrics.density));
    }

    public static int getDisplayWidthPx(WindowManager wm) {
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
