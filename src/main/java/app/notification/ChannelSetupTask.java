/*
 * Runs NotificationChannels.setupChannels off the main thread with AsyncTask, then runs an
 * optional callback on the main thread in onPostExecute. The callback still runs if setup throws
 * SQLiteException, because that exception is caught and only logged.
 */
package app.notification;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import app.util.DebugLog;

import java.lang.ref.WeakReference;

public class ChannelSetupTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "c";
    private WeakReference<Context> contextRef;
    private Callback callback;

    public ChannelSetupTask(final Context context) {
        this(context,null);
    }

    public ChannelSetupTask(final Context context,Callback callback) {
        // Only the application context is kept, and it is held weakly, so a passed-in Activity is
        // never retained by the task.
        contextRef = new WeakReference<>(context.getApplicationContext());
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            NotificationChannels.setupChannels(contextRef.get());
        } catch (SQLiteException e) {
            // The exception is swallowed here, so onPostExecute and the callback run as if setup
            // had succeeded.
            DebugLog.warnWithThrowable(TAG, "", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(callback!=null) {
            callback.onDone();
        }
    }

    public interface Callback{
        void onDone();
    }
}
