package jp.co.weltalin.android.ycalendar.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Releases a destroyed screen's views: the drawables' callbacks and the images are dropped, so the
 * drawables no longer hold the views, and the groups are emptied.
 */
public final class ViewCleaner {

    private ViewCleaner() {
    }

    public static void cleanUp(View view) {
        if (view == null) {
            return;
        }
        final Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                cleanUp(group.getChildAt(i));
            }
            // An AdapterView takes its children from the adapter and refuses removeAllViews.
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
