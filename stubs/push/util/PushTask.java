package push.util;

import android.os.AsyncTask;

import jp.co.weltalin.pushpf.util.PushException;

/**
 * Stand-in for the push platform SDK's background task (push.util.PushTask): doInBackground
 * stores a failure in {@link #error}; the callback (may be null) is told on the main thread.
 */
public abstract class PushTask<P, R> extends AsyncTask<P, Void, R> {
    protected PushException error = null;
    private final PushCallback callback;

    protected PushTask(PushCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(R result) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
