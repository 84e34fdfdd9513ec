/*
 * Wraps the int id as a string Stamp.Id in a BundleImage and lets the app's drawableOf turn it
 * into a Drawable. Only the application context is kept.
 */
package jp.co.weltalin.android.ycalendar.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.display.DrawableExtensionsKt;
import app.stamp.Stamp;
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule;

/** The image of a built-in stamp by its id. */
public final class IconLoader {
    private final Context context;

    private IconLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static IconLoader getInstance(Context context) {
        return new IconLoader(context);
    }

    public Drawable loadIcon(int iconId) {
        // For example, id 12 becomes Stamp.Id("12").
        return DrawableExtensionsKt.drawableOf(new Schedule.Image.BundleImage(new Stamp.Id(String.valueOf(iconId))), context);
    }
}
