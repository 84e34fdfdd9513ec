package jp.co.weltalin.android.ycalendar;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

import analytics.EventLogger;
import app.calendar.api.WidgetUpdater;
import jp.co.weltalin.android.ycalendar.data.source.api.log.CustomParameterBuilder;
import jp.co.weltalin.android.ycalendar.domain.model.tracking.RecommendTap;
import jp.co.weltalin.android.ycalendar.domain.model.tracking.ScreenType;
import jp.co.weltalin.android.ycalendar.domain.repository.GuideTracker;

/**
 * The services of the older screens (MainActivity), each built on the app's own: the screen
 * tracker on the calendar's analytics logger.
 */
public final class AppContainer {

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
}
