package jp.co.weltalin.android.ycalendar.quicktool;

import android.content.Context;

import app.notification2.QuickToolNotifier;

/** Redraws the quick tool notification (the older screens' name for {@link QuickToolNotifier#refresh}). */
public class QuickToolUpdater {

    private final Context context;

    public QuickToolUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public void update() {
        new QuickToolNotifier(context).refresh();
    }
}
