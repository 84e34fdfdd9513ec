package jp.co.weltalin.android.ycalendar.fortune;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.calendar.model.Unixtime;
import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.domain.entity.fortune.FortuneException;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;

/**
 * The fortune row of the older month screen: whether the fortune is on (a sign chosen in the
 * fortune settings), and today's fortune of that sign from the app's fortune repository.
 */
public class FortuneHelper {

    public interface FortuneCallback {
        void onLoaded(FortuneData data);

        void onError(FortuneException e);
    }

    private final Context context;

    private FortuneHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FortuneHelper getInstance(Context context) {
        return new FortuneHelper(context);
    }

    /** Whether the fortune is shown (turned on in the fortune settings). */
    public boolean hasFortune() {
        return AppPreferences.getInstance(context).isFortuneShown();
    }

    /** While the fortune is off, the list offers it with a dummy row. */
    public static boolean shouldShowDummy(Context context) {
        return !AppPreferences.getInstance(context).isFortuneShown();
    }

    /** The day the fortune is asked for (yyyyMMdd). */
    public String getCacheKey() {
        return new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(new Date());
    }

    /** Fetches today's fortune of the chosen sign; the callback runs on a worker thread. */
    public void loadFortune(final FortuneCallback callback, String cacheKey) {
        final Unixtime now = Unixtime.fromMillis(System.currentTimeMillis());
        AppComponentFactory.createUpdateRepository(context)
                .getFortune(AppPreferences.getInstance(context).getZodiac(), now, now)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        fortune -> callback.onLoaded(new FortuneData(fortune.getComment(), fortune.getUrl())),
                        error -> callback.onError(error instanceof FortuneException
                                ? (FortuneException) error
                                : new FortuneException(FortuneException.ErrorType.Unset.INSTANCE, error.getMessage())),
                        () -> callback.onLoaded(null));
    }

    public static boolean isFortuneItem(ScheduleItem item) {
        return item instanceof FortuneItem;
    }

    public static boolean isFortuneDummy(ScheduleItem item) {
        return item instanceof FortuneDummyItem;
    }
}
