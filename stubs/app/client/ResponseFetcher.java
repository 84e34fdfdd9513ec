// Stand-in for the deep link SDK's network client (the SDK and its rule server are not available
// here): it GETs the deep link map of a host on the executor, from the URL of the system property
// "approach.mapUrl" (default http://127.0.0.1:8089/approach/map) with "?host=<host>" added, and
// hands the reply to the callback. fetchAll GETs each URL it is given.
package app.client;

import android.net.Uri;

import java.util.List;
import java.util.concurrent.ExecutorService;

import net.jalvovia.HttpRequest;
import net.jalvovia.HttpResponse;

public class ResponseFetcher {

    public interface FetchCallback {
        void onSuccess(HttpResponse response);

        void onFailure(Exception e);
    }

    private final ExecutorService executor;

    public ResponseFetcher(ExecutorService executor) {
        this.executor = executor;
    }

    public static String mapUrlFor(String host) {
        String base = System.getProperty("approach.mapUrl", "http://127.0.0.1:8089/approach/map");
        return Uri.parse(base).buildUpon().appendQueryParameter("host", host).build().toString();
    }

    public void fetch(String host, FetchCallback callback) {
        get(mapUrlFor(host), callback);
    }

    public void fetchAll(List<String> urls, FetchCallback callback) {
        for (String url : urls) {
            get(url, callback);
        }
    }

    private void get(final String url, final FetchCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    response = HttpRequest.get(url);
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(response);
            }
        });
    }
}
