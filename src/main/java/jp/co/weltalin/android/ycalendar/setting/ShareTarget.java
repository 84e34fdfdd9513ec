/*
 * Carries one row of the share chooser: an icon, a display label and the package name that the
 * send intent is aimed at.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.graphics.drawable.Drawable;

class ShareTarget {
    ShareTarget(Drawable drawable, String label, String intentPackageName) {
        this.icon = drawable;
        this.label = label;
        this.packageName = intentPackageName;
    }

    Drawable icon;
    String label;
    String packageName;

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }
}
