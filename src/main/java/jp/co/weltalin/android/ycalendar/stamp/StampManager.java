package jp.co.weltalin.android.ycalendar.stamp;

import android.content.Context;
import android.database.DatabaseUtils;

import app.stamp2.DbManager;

/** The stamps of the app database (yjcal.db) as the older month screen's footer asks them. */
public class StampManager {

    private final Context context;

    private StampManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StampManager getInstance(Context context) {
        return new StampManager(context);
    }

    /** Whether downloaded stamps are there for the footer's new mark to announce. */
    public boolean hasNewStamp() {
        return DatabaseUtils.queryNumEntries(DbManager.getInstance(context).getDatabase(), "dl_stamp_table") > 0;
    }
}
