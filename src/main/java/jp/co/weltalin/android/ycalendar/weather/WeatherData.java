package jp.co.weltalin.android.ycalendar.weather;

import java.util.Calendar;

import weather4.WeatherReport;

/** One day's weather of the chosen area, as the older month screen shows it. */
public class WeatherData {

    private final long date;
    private final String url;
    private final WeatherReport report;

    public WeatherData(WeatherReport report) {
        final Calendar day = Calendar.getInstance();
        day.clear();
        day.set(report.getYear(), report.getMonth() - 1, report.getDay());
        this.date = day.getTimeInMillis();
        this.url = report.getUrl();
        this.report = report;
    }

    /** The local midnight of the day. */
    public long getDate() {
        return date;
    }

    /** The forecast page of the day. */
    public String getUrl() {
        return url;
    }

    public WeatherReport getReport() {
        return report;
    }
}
