package push.util;

import android.os.AsyncTask;

import jp.co.weltalin.pushpf.util.PushException;

/**
 * Stand-in for the push platform SDK's result task (push.util.MapPushTask): like PushTask, but
 * hands the result and the stored error to a PushListener (may be null) on the main thread.
 */
public abstract class MapPushTask<P, R> extends AsyncTask<P, Void, R> {
    protected PushException error = null;
    private final PushListener<R> listener;

    protected MapPushTask(PushListener<R> listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(R result) {
        if (listener != null) {
            listener.onResult(result, error);
        }
    }
}
