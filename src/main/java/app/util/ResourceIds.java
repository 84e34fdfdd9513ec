/*
 * Returns the resource id of the spacer drawable.
 */
package app.util;

import jp.co.weltalin.android.ycalendar.R;

public class ResourceIds {
    public static int getPlaceholderResId() {
        return R.drawable.spacer;
    }
}
