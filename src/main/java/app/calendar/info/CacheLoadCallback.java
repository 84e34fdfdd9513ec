/*
 * Adapts CalendarInfoLoader results to a CalendarInfoCache.LoadListener: every error, empty or
 * failed outcome, and a null result, becomes onFailure.
 */
package app.calendar.info;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;

class CacheLoadCallback implements CalendarInfoLoader.Callback {

    final CalendarInfoCache cache;
    final CalendarInfoCache.LoadListener listener;

    CacheLoadCallback(final CalendarInfoCache cache,
            final CalendarInfoCache.LoadListener listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
    public void onError(int code) {
        listener.onFailure();
    }

    @Override
    public void onEmpty() {
        listener.onFailure();
    }

    @Override
    public void onFailed() {
        listener.onFailure();
    }

    @Override
    public void onLoaded(CalendarInfoData info) {
        if (info != null) {
            // On success the data goes into CalendarInfoCache's static field and the load time is
            // saved in preferences under the key getElapsedSinceLoad reads, before the listener is
            // told.
            CalendarInfoCache.setCachedInfo(info);

            CalendarPreferences.getInstance(CalendarInfoCache.getAppContext())
                    .putLong("CALENDAR_INFO_DATA_LOAD_TIME",
                            AppComponentFactory.createLogRepository()
                                    .getCurrentTime().getMillis());

            listener.onLoaded(info);
        } else {
            listener.onFailure();
        }
    }
}
