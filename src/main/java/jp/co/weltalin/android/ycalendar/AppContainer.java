package jp.co.weltalin.android.ycalendar;

import android.app.Application;
import android.content.Context;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

import analytics.EventLogger;
import app.calendar.api.WidgetUpdater;
import jp.co.weltalin.android.ycalendar.data.source.api.log.CustomParameterBuilder;
import jp.co.weltalin.android.ycalendar.domain.model.promotion.record.DisplayRecord;
import jp.co.weltalin.android.ycalendar.domain.model.time.DateClock;
import jp.co.weltalin.android.ycalendar.domain.model.time.DateValue;
import jp.co.weltalin.android.ycalendar.domain.model.tracking.RecommendTap;
import jp.co.weltalin.android.ycalendar.domain.model.tracking.ScreenType;
import jp.co.weltalin.android.ycalendar.domain.repository.GuideTracker;
import jp.co.weltalin.android.ycalendar.domain.repository.PromotionRepository;

/**
 * The services of the older screens (MainActivity), each built on the app's own: the screen
 * tracker on the calendar's analytics logger, the promotion record in the app's preferences.
 */
public final class AppContainer {

    private static final String KEY_PROMOTION_SHOWN = "INVALID_DATA_LIST_PROMOTION_SHOWN_DATE";

    private AppContainer() {
    }

    public static GuideTracker getGuideTracker(Application application) {
        final WidgetUpdater screens = AppComponentFactory.createCalendarRepository(application);
        final EventLogger events = ApiProvider.getEventLogger(application);
        return new GuideTracker() {
            @Override
            public void setScreen(@NotNull ScreenType screen) {
                screens.setWidgetData(screen.getScreenName());
            }

            @Override
            public void send() {
                screens.refreshWidget();
            }

            @Override
            public void trackTap(@NotNull RecommendTap tap) {
                events.logEvent("recommend", "tap", tap.getLabel(), null, CustomParameterBuilder.INSTANCE.build());
            }
        };
    }

    public static DateClock getClock() {
        return () -> DateValue.of(Calendar.getInstance());
    }

    /** The day the invalid data promotion was last shown, kept in CalendarPreferences. */
    public static PromotionRepository getPromotionRepository(Context context) {
        final CalendarPreferences prefs = CalendarPreferences.getInstance(context.getApplicationContext());
        return new PromotionRepository() {
            @NotNull
            @Override
            public DisplayRecord load() {
                final int shown = prefs.getInt(KEY_PROMOTION_SHOWN, 0);
                return new DisplayRecord(shown == 0 ? null : DateValue.fromInt(shown));
            }

            @Override
            public void save(@NotNull DisplayRecord record) {
                prefs.putInt2(KEY_PROMOTION_SHOWN, record.getLastShown() == null ? 0 : record.getLastShown().toInt());
            }
        };
    }
}
