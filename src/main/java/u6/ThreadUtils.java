/*
 * Runs a Runnable either on the main thread, by posting it to a Handler bound to the main Looper,
 * or on a new thread started for each call.
 */
package u6;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

    public static void runOnMainThread(Runnable runnable) {

        Handler handler =
                //getMainLooper()：获得主线程的Looper
                new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.start();
    }
}
