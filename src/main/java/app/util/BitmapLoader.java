package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.NetworkOnMainThreadException;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BitmapLoader {
    private static final String TAG = "v";
    private static HashMap<String, Bitmap> bitmapCache = new HashMap();

    /**
     * Always fetches with shortTimeout false. A null bitmap, from a failed request or an
     * undecodable body, goes to emitter.onError as a message-less Throwable.
     */
    private static void loadBitmap(String url, SingleEmitter<Bitmap> emitter) {
        Bitmap bitmap = fetchBitmap(url, false);
        if (bitmap != null) {
            emitter.onSuccess(bitmap);
        } else {
            emitter.onError(new Throwable());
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
        // True only when capabilities exist and include both INTERNET and VALIDATED. A missing
        // ConnectivityManager or capabilities object gives false.
        if (!(networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))) {
            connected = true;
        }
        return connected;
    }

    public static Single<Bitmap> loadBitmapTask(final String url) {
        return Single.create(emitter -> loadBitmap(url, emitter));
    }

    /**
     * Every failure returns null: response.isSuccessful() being false, an IOException, a
     * NetworkOnMainThreadException (which is logged), or BitmapFactory failing to decode.
     */
    private static Bitmap fetchBitmap(String url, boolean shortTimeout) {
        String tag = TAG;
        Response response = null;
        try {
            Request request = new Request.Builder().url(url).get().build();
            OkHttpClient.Builder clientBuilder = HttpClientHolder.getClient().newBuilder();
            long deadline = 0L;
            if (shortTimeout) {
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                clientBuilder.connectTimeout(1500L, timeUnit).readTimeout(3000L, timeUnit);
                // Starting at 10,000 ms gives a deadline of 13,000 ms, so a bitmap decoded at
                // 13,001 ms is dropped.
                deadline = Calendar.getInstance().getTimeInMillis() + 3000L;
            }
            response = clientBuilder.build().newCall(request).execute();
            if (!response.isSuccessful()) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            // With the short timeout, a result that arrives after the deadline is discarded
            if (shortTimeout && Calendar.getInstance().getTimeInMillis() > deadline) {
                return null;
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        } catch (NetworkOnMainThreadException e) {
            DebugLog.errorWithThrowable(tag, "", e);
            return null;
        } finally {
            // Runs on the early returns too, so the response body is closed on every
            // exit.
            if (!(response == null || response.body() == null)) {
                response.body().close();
            }
        }
    }
}
