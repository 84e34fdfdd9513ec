package jp.co.weltalin.android.ycalendar.weather;

import android.content.Context;

import java.util.List;

import io.reactivex.schedulers.Schedulers;
import jp.co.weltalin.android.ycalendar.ServiceProvider;
import weather4.WeatherReport;
import weather4.WeatherSettings;

/**
 * The week's weather of the area chosen in the weather settings, from the app's weather
 * repository, for the older month screen.
 */
public class WeatherStore {

    public interface WeatherCallback {
        void onWeatherLoaded(WeatherData[] weathers);

        void onWeatherItem(WeatherData item);

        void onWeatherError(WeatherError e);
    }

    private final Context context;

    private WeatherStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WeatherStore getInstance(Context context) {
        return new WeatherStore(context);
    }

    /** The chosen city's area code, null when the weather is off or no area is chosen. */
    public String getAreaCode() {
        final WeatherSettings settings = ServiceProvider.createAdReporter(context).getSearchCondition();
        return settings.getHasValidArea() ? settings.getWeatherArea().getCity().getAreaCode() : null;
    }

    /**
     * Loads at most maxDays days of the area's weather; nothing is loaded without an area. The
     * callback runs on a worker thread, each day first and then the whole list.
     */
    public void fetch(String areaCode, final WeatherCallback callback, long timeoutSeconds, boolean force, final int maxDays) {
        if (areaCode == null) {
            return;
        }
        ServiceProvider.createAdReporter(context).getAreas()
                .subscribeOn(Schedulers.io())
                .timeout(timeoutSeconds, java.util.concurrent.TimeUnit.SECONDS)
                .subscribe(reports -> deliver(reports, callback, maxDays),
                        error -> callback.onWeatherError(new WeatherError(error)));
    }

    private static void deliver(List<WeatherReport> reports, WeatherCallback callback, int maxDays) {
        final int count = Math.min(maxDays, reports.size());
        final WeatherData[] weathers = new WeatherData[count];
        for (int i = 0; i < count; i++) {
            weathers[i] = new WeatherData(reports.get(i));
            callback.onWeatherItem(weathers[i]);
        }
        callback.onWeatherLoaded(weathers);
    }
}
