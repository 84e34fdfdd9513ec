package jp.co.weltalin.android.ycalendar.weather;

/** A failed weather fetch. */
public class WeatherError extends Exception {

    public WeatherError(Throwable cause) {
        super(cause);
    }
}
