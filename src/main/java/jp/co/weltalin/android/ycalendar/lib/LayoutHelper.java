package jp.co.weltalin.android.ycalendar.lib;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Keeps the older dialog screens from breaking their layout on wide or narrow displays. */
public final class LayoutHelper {
    /** The widest the dialog content gets, in dp. */
    private static final int MAX_WIDTH_DP = 360;

    private LayoutHelper() {
    }

    /** The content takes 90% of the screen width, at most {@link #MAX_WIDTH_DP}. */
    public static void setupLayout(LinearLayout content) {
        DisplayMetrics metrics = content.getResources().getDisplayMetrics();
        int width = Math.min((int) (metrics.widthPixels * 0.9f), (int) (MAX_WIDTH_DP * metrics.density));
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (params != null) {
            params.width = width;
            content.setLayoutParams(params);
        }
    }

    /** The reminder screen's name for {@link #setupLayout}. */
    public static void prepare(LinearLayout content) {
        setupLayout(content);
    }
}
