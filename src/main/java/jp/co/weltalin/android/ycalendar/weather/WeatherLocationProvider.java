package jp.co.weltalin.android.ycalendar.weather;

import android.content.Context;

import jp.co.weltalin.android.ycalendar.ServiceProvider;
import weather4.WeatherArea;

/**
 * The weather area the user set in the weather settings, as the older screens and services read
 * it: its area code ("" when none is set) and its name.
 */
public final class WeatherLocationProvider {
    private final Context context;

    private WeatherLocationProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WeatherLocationProvider getInstance(Context context) {
        return new WeatherLocationProvider(context);
    }

    /** The set area's code, or "" when no area is set or the weather is hidden. */
    public String getLocation() {
        WeatherArea area = getArea();
        return area == null ? "" : area.getCity().getAreaCode();
    }

    /** The set area's name (prefecture and city), or null when no area is set. */
    public String getLocaleName() {
        WeatherArea area = getArea();
        return area == null ? null : area.getAreaName();
    }

    private WeatherArea getArea() {
        weather4.WeatherSettings settings = ServiceProvider.createAdReporter(context).getSearchCondition();
        return settings.getHasValidArea() ? settings.getWeatherArea() : null;
    }
}
