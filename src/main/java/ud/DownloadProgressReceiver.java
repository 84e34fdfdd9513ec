/*
 * Listens for download progress broadcasts and acts once a broadcast marks the download as ended.
 * On success it saves the theme data carried in the extras through both theme managers, enables
 * the calendar state, and then calls the completion callback with true. On failure it calls the
 * callback with false. Broadcasts that have not ended only log their progress.
 */
package ud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.util.DebugLog;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager2;
import io.reactivex.functions.Consumer;
import calendar2.CalendarStateManager;

public class DownloadProgressReceiver extends BroadcastReceiver  {

	private final static String TAG = "a";

	@Nullable
    Consumer<Boolean> completionCallback;

    public void setCompletionCallback(Consumer<Boolean> action) {
        completionCallback = action;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The intent must carry extras. A missing key reads as 0 or false, so a broadcast without
        // didEnd is treated as still in progress.
        float progress = bundle.getFloat("progress");
        boolean didEnd = bundle.getBoolean("didEnd");
        boolean isError = bundle.getBoolean("isError");

        DebugLog.info(TAG, "progress : " +String.valueOf(progress));

        if (didEnd) {
            if (!isError) {
                DebugLog.info(TAG, "complete!");
                String readCode = bundle.getString("readCode");
                String readName = bundle.getString("readName");
                String readHeadJson = bundle.getString("readHeadJson");
                String readThemeVersion = bundle.getString("readThemeVersion");
                String readDataHeadList = bundle.getString("readDataHeadList");
                String readAuth = bundle.getString("readAuth");
                // Each string may be null if its key is absent; the values are passed on
                // unchanged.
                ThemeManager2.getInstance().saveThemeHeadList(context, readCode, readDataHeadList);
                ThemeManager2.getInstance().saveThemeVersion(context, readCode, readThemeVersion);
                ThemeManager.getInstance(context).saveThemeSetting(readCode, readHeadJson, -1, readName, readAuth);

                // The calendar is enabled only after the theme data is saved and before the
                // callback runs.
                CalendarStateManager.getInstance(context).setEnabled(true);

                if (completionCallback != null) {
                    try {
                        // Consumer.accept declares Exception, so any failure in the callback is
                        // wrapped in a RuntimeException and thrown out of onReceive.
                        completionCallback.accept(true);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            } else {
                DebugLog.info(TAG, "download failed !");
                if (completionCallback != null) {
                    try {
                        completionCallback.accept(false);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

}
