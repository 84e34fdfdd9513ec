package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.NetworkOnMainThreadException;

import f5.u_2;
import f5.v_2;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ti.b0_2;
import ti.d0_2;
import ti.z_2;

public class BitmapLoader {
    private static final String TAG = "v";
    private static HashMap<String, Bitmap> bitmapCache = new HashMap();

    /**
     * Always fetches with shortTimeout false. A null bitmap, from a failed request or an
     * undecodable body, goes to emitter.b as a message-less Throwable.
     */
    private static void loadBitmap(String url, v_2 emitter) {
        Bitmap fetchBitmap = fetchBitmap(url, false);
        if (fetchBitmap != null) {
            emitter.onSuccess(fetchBitmap);
        } else {
            emitter.b(new Throwable());
        }
    }

    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        boolean connected = false;
        if (connectivityManager == null) {
            return false;
        }
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        // True only when capabilities exist and include both 12 and 16. A missing
        // ConnectivityManager or capabilities object gives false.
        if (!(networkCapabilities == null || !networkCapabilities.hasCapability(12) || !networkCapabilities.hasCapability(16))) {
            connected = true;
        }
        return connected;
    }

    public static u_2<Bitmap> loadBitmapTask(final String url) {
        return u_2.c(emitter -> loadBitmap(url, emitter));
    }

    /**
     * Every failure returns null: response.N() being false, an IOException, a
     * NetworkOnMainThreadException (which is logged), or BitmapFactory failing to decode.
     */
    private static Bitmap fetchBitmap(String url, boolean shortTimeout) {
        String tag = TAG;
        d0_2 response = null;
        try {
            b0_2 request = new b0_2.a_2().r(url).d().b();
            z_2.a_2 clientBuilder = HttpClientHolder.getClient().D();
            long deadline = 0L;
            if (shortTimeout) {
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                clientBuilder.f(1500L, timeUnit).N(3000L, timeUnit);
                // Starting at 10,000 ms gives a deadline of 13,000 ms, so a bitmap decoded at
                // 13,001 ms is dropped.
                deadline = Calendar.getInstance().getTimeInMillis() + 3000L;
            }
            response = clientBuilder.d().c(request).a();
            if (!response.N()) {
                return null;
            }
            Bitmap decodeStream = BitmapFactory.decodeStream(response.a().a());
            // With the short timeout, a result that arrives after the deadline is discarded
            if (shortTimeout && Calendar.getInstance().getTimeInMillis() > deadline) {
                return null;
            }
            return decodeStream;
        } catch (IOException e) {
            return null;
        } catch (NetworkOnMainThreadException e) {
            AppLog.errorWithThrowable(tag, "", e);
            return null;
        } finally {
            // Runs on the early returns too, so whatever response.a() returns is closed on every
            // exit.
            if (!(response == null || response.a() == null)) {
                response.a().close();
            }
        }
    }
}
