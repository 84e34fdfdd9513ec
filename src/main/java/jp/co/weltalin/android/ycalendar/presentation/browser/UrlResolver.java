package jp.co.weltalin.android.ycalendar.presentation.browser;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import weather.client.WeatherClient;
import weather.client.WeatherListener;

/**
 * Opens a weather page the way the quick tool's weather button does, through
 * {@link WeatherClient} (the weather app when installed, else the browser).
 */
public class UrlResolver {

    private final Context context;

    public UrlResolver(Context context) {
        this.context = context.getApplicationContext();
    }

    public void resolve(String url, final UrlResolveCallback callback) {
        new WeatherClient(context).requestWeather(url, new WeatherListener() {
            @Override
            public void onSuccess() {
                callback.onResolved();
            }

            @Override
            public void onError(@NotNull Exception e) {
                callback.onError(e);
            }
        });
    }
}
