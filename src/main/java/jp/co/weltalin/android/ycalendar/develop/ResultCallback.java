/*
 * Listener that DevelopMenuActivity's cache-reload row passes to CalendarInfoCache.load. It holds
 * the activity that created it, and both its onLoaded and onFailure bodies are empty.
 */
package jp.co.weltalin.android.ycalendar.develop;

import app.calendar.info.CalendarInfoCache;
import app.calendar.info.CalendarInfoData;

/**
 * ローディング結果受信用
 */
class ResultCallback implements CalendarInfoCache.LoadListener {

    final DevelopMenuActivity activity;

    ResultCallback(DevelopMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(CalendarInfoData data) {
    }

    @Override
    public void onFailure() {
    }
}
