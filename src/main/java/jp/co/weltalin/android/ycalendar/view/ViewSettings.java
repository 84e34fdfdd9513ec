package jp.co.weltalin.android.ycalendar.view;

import android.content.Context;

import jp.co.weltalin.android.ycalendar.weather.WeatherDay;

/** What the older screens share while the app runs: the last weather days loaded. */
public final class ViewSettings {
    private static ViewSettings instance;

    private WeatherDay[] weather;

    private ViewSettings() {
    }

    public static synchronized ViewSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ViewSettings();
        }
        return instance;
    }

    public synchronized void setWeather(WeatherDay[] weather) {
        this.weather = weather;
    }

    public synchronized WeatherDay[] getWeather() {
        return weather;
    }
}
