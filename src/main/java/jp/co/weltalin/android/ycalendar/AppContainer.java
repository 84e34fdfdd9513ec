package jp.co.weltalin.android.ycalendar;

import android.app.Application;
import android.content.Context;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

import analytics.EventLogger;
import app.announcement.Announcement;
import app.calendar.api.WidgetUpdater;
import jp.co.weltalin.android.ycalendar.data.source.api.log.CustomParameterBuilder;
import jp.co.weltalin.android.ycalendar.domain.model.promotion.record.DisplayRecord;
import jp.co.weltalin.android.ycalendar.domain.model.time.DateClock;
import jp.co.weltalin.android.ycalendar.domain.model.time.DateValue;
import jp.co.weltalin.android.ycalendar.domain.model.tracking.RecommendTap;
import jp.co.weltalin.android.ycalendar.domain.model.tracking.ScreenType;
import cybevio.CybevioManager;
import jp.co.weltalin.android.ycalendar.domain.model.config.ProductConfig;
import jp.co.weltalin.android.ycalendar.domain.model.config.UserConfig;
import jp.co.weltalin.android.ycalendar.domain.model.info.InfoFlags;
import jp.co.weltalin.android.ycalendar.domain.repository.ActionCounter;
import jp.co.weltalin.android.ycalendar.domain.repository.ConfigRepository;
import jp.co.weltalin.android.ycalendar.tracking.event.TrackingEvents;
import jp.co.weltalin.android.ycalendar.tracking.tracker.GuideTracker;
import jp.co.weltalin.android.ycalendar.widget.WidgetHelper;
import jp.co.weltalin.android.ycalendar.domain.repository.InfoFlagsStore;
import jp.co.weltalin.android.ycalendar.domain.repository.ProductConfigRepository;
import jp.co.weltalin.android.ycalendar.domain.repository.PromotionRepository;

/**
 * The services of the older screens (MainActivity), each built on the app's own: the screen
 * tracker on the calendar's analytics logger, the promotion record in the app's preferences.
 */
public final class AppContainer {

    private static final String KEY_PROMOTION_SHOWN = "INVALID_DATA_LIST_PROMOTION_SHOWN_DATE";

    /** The application, kept by the first getter that receives it (the month screen's tracker). */
    private static Application application;

    private static final AppContainer INSTANCE = new AppContainer();

    private AppContainer() {
    }

    public static AppContainer getInstance() {
        return INSTANCE;
    }

    /** Redraws what shows the calendar outside the app (the widgets) after a sync changed it. */
    public void refresh() {
        if (application != null) {
            WidgetHelper.updateWidgets(application);
        }
    }

    public static GuideTracker getGuideTracker(Application application) {
        AppContainer.application = application;
        final WidgetUpdater screens = AppComponentFactory.createCalendarRepository(application);
        final EventLogger events = ApiProvider.getEventLogger(application);
        return new GuideTracker() {
            @Override
            public void setScreen(@NotNull ScreenType screen) {
                screens.setWidgetData(screen.getScreenName());
            }

            @Override
            public void setScreen(@NotNull TrackingEvents.Screen screen) {
                screens.setWidgetData(screen.getScreenName());
            }

            @Override
            public void send() {
                screens.refreshWidget();
            }

            @Override
            public void trackScreen() {
                send();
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
                prefs.commitInt(KEY_PROMOTION_SHOWN, record.getLastShown() == null ? 0 : record.getLastShown().toInt());
            }
        };
    }

    /** The cached news as the settings menu judges it: unread and complete. */
    public static InfoFlagsStore getInfoFlagsStore(Context context) {
        final Context appContext = context.getApplicationContext();
        return () -> {
            final Announcement announcement = AppComponentFactory.createCalendarSyncRepository(appContext).getPreferences();
            return new InfoFlags(announcement.isUpdated(), announcement.isComplete());
        };
    }

    /** The app offers the calendar sync when the login manager can sync. */
    public static ProductConfigRepository getProductConfig(Context context) {
        final Context appContext = context.getApplicationContext();
        return () -> new ProductConfig(CybevioManager.getInstance(appContext).isSyncAvailable());
    }

    /** The calendar is linked when the user is signed in with sync on. */
    public static ConfigRepository getConfigRepository(Context context) {
        final Context appContext = context.getApplicationContext();
        return () -> new UserConfig(CybevioManager.getInstance(appContext).isLoggedIn()
                && CalendarPreferences.getInstance(appContext).isSyncEnabled());
    }

    /** Counts the copies made on the month screen (ACTION_COUNT). */
    public static ActionCounter getActionCounter() {
        return () -> {
            final CalendarPreferences prefs = CalendarPreferences.getInstance(application);
            prefs.commitInt("ACTION_COUNT", prefs.getInt("ACTION_COUNT", 0) + 1);
        };
    }
}
