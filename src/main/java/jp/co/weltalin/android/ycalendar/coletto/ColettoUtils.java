package jp.co.weltalin.android.ycalendar.coletto;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.calendar.model.Unixtime;
import app.schedule2.ScheduleEvent;
import app.schedule2.ScheduleManager;
import app.settings.AppPreferences;
import app.stamp2.ColorPalette;
import app.stamp2.DbManager;
import calendar2.CalendarStateManager;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.ServiceProvider;
import jp.co.weltalin.android.ycalendar.account.AccountManager;
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder;
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import jp.co.weltalin.android.ycalendar.preference.ColettoDatabase;
import jp.co.weltalin.android.ycalendar.preference.ImportAppPreferences;
import jp.co.weltalin.android.ycalendar.widget.WidgetHelper;
import jp.co.weltalin.android.ycalendar.ycalendar.SyncIntentService;
import schedule.service.ScheduleRepository;

/**
 * The import of the Coletto app's schedules and diary (its backup, read through
 * {@link ColettoDatabase}) into this app: the schedules go to the default save folder of the
 * synced calendar (or, before the first sync, to the default calendar of the older screens), the
 * diary to the app's diary table, while {@link ImportScreenLockActivity} covers the screen and
 * shows the progress.
 */
public final class ColettoUtils {

    private static final String TAG = "ColettoUtils";

    /** Sent when the imported schedules have been handed to the sync; ends the lock screen. */
    public static final String ACTION_BULK_PUT_COMPLETE = "jp.co.weltalin.android.ycalendar.BULK_PUT_COMPLETE";

    /** The import's two steps, as the lock screen shows them (1/2 schedules, 2/2 diary). */
    private static final int STEPS = 2;

    /** The result of an import: whether it ran to the end, and how many of each it took over. */
    public interface ImportCallback {
        void onResult(boolean success, int scheduleCount, int diaryCount);
    }

    private ColettoUtils() {
    }

    /** Whether Coletto's backup is on this device. */
    public static boolean isColettoInstalled() {
        return ColettoDatabase.getBackupFile().exists();
    }

    /** The time Coletto last wrote its backup, as yyyy/MM/dd HH:mm. */
    public static String getLastFileDate(final Context context) {
        File file = ColettoDatabase.getBackupFile();
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN).format(new Date(file.lastModified()));
    }

    /** Whether the backup has already been imported (so the screen offers no second import). */
    public static boolean isImportable(final Context context) {
        return ImportAppPreferences.getImportStatus(context) == ImportAppPreferences.STATUS_DONE;
    }

    /**
     * Shows the lock screen and imports on a worker thread; the callback gets the result on the
     * main thread. A signed-out user's lock ends with the import, a signed-in user's when the
     * schedules have gone to the sync (notifyImportDone).
     */
    public static void startImport(final Activity activity, final ImportCallback callback) {
        final Context context = activity.getApplicationContext();
        AppPreferences.getInstance(context).setImportPending(true);
        ImportAppPreferences.setImportStatus(context, ImportAppPreferences.STATUS_RUNNING);
        activity.startActivity(new Intent(activity, ImportScreenLockActivity.class));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int[] counts = null;
                try {
                    counts = importAll(context);
                } catch (Exception e) {
                    Logger.error(TAG, "import failed", e);
                }
                final int[] result = counts;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null || !AccountManager.isLoggedIn(context)) {
                            ImportScreenLockActivity.endLock();
                        }
                        callback.onResult(result != null, result == null ? 0 : result[0], result == null ? 0 : result[1]);
                    }
                });
            }
        }, "ColettoImport").start();
    }

    private static int[] importAll(final Context context) {
        ColettoDatabase coletto = ColettoDatabase.getInstance(context);
        coletto.open();
        try {
            int scheduleTotal = coletto.getScheduleCount();
            int diaryTotal = coletto.getDiaryCount();
            int total = Math.max(1, scheduleTotal + diaryTotal);
            int done = 0;
            int schedules = 0;
            ImportScreenLockActivity.broadcastProgress(context, 1, STEPS, 0);
            ScheduleRepository repository = ServiceProvider.createAdModule((Application) context.getApplicationContext());
            Folder folder = repository.isOffline() ? repository.getFolder().blockingGet() : null;
            Cursor c = coletto.querySchedules();
            try {
                while (c.moveToNext()) {
                    if (folder instanceof Folder.InternalFolder) {
                        repository.createEvent(createDraft((Folder.InternalFolder) folder, c.getString(0), c.getString(1), c.getLong(2), c.getLong(3))).blockingGet();
                    } else {
                        ScheduleManager.addSchedule(context, createScheduleEvent(context, c.getString(0), c.getString(1), c.getLong(2), c.getLong(3)), false);
                    }
                    schedules++;
                    ImportScreenLockActivity.broadcastProgressIfDue(context, ++done, total, 0, 1, STEPS);
                }
            } finally {
                c.close();
            }
            int diaries = 0;
            c = coletto.queryDiaries();
            try {
                while (c.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    cv.put("datetime", c.getLong(0));
                    cv.put("body", c.getString(1));
                    if (DbManager.getInstance(context).getDatabase().replace("diary", null, cv) != -1L) {
                        diaries++;
                    }
                    ImportScreenLockActivity.broadcastProgressIfDue(context, ++done, total, 0, 2, STEPS);
                }
            } finally {
                c.close();
            }
            return new int[]{schedules, diaries};
        } finally {
            coletto.close();
        }
    }

    /** A schedule of the synced calendar's folder, in the device's time zone. */
    private static Schedule.Internal.InternalDraft createDraft(final Folder.InternalFolder folder, final String title, final String memo, final long start, final long end) {
        TimeZone zone = TimeZone.getDefault();
        return new Schedule.Internal.InternalDraft(
                folder,
                new Schedule.Summary2(title),
                null,
                memo == null ? null : new Schedule.Comment(memo),
                new Schedule.Time(Unixtime.Companion.fromMillis(start), Unixtime.Companion.fromMillis(end), zone, zone, false),
                Collections.emptyList(),
                null,
                Schedule.AccessLevel.PUBLIC,
                null,
                Schedule.ColorState.DefaultColor.INSTANCE,
                null,
                null,
                AppComponentFactory.createLogRepository().getCurrentTime());
    }

    /** A schedule in the default calendar of the older screens, built as their new-schedule default. */
    private static ScheduleEvent createScheduleEvent(final Context context, final String title, final String memo, final long start, final long end) {
        final long[] calIds = ScheduleManager.getDefCalendarIds(context);
        ScheduleEvent event = new ScheduleEvent(
                -1L,
                (int) calIds[1],
                calIds[0],
                title,
                memo == null ? "" : memo,
                start,
                end,
                ColorPalette.getInstance(context).getColor((int) calIds[1], calIds[0]),
                0,
                "",
                CalendarPreferences.getInstance(context).getAlarmList(),
                "",
                TimeZone.getDefault().getID(),
                0L,
                null,
                false);
        event.setStampSettings(-1, -1, null, null);
        event.setColor(ColorPalette.getInstance(context).getColorOrDefault((int) calIds[1], calIds[0]));
        return event;
    }

    /** Marks the backup as imported. */
    public static void prepareImport(final Context context) {
        ImportAppPreferences.setImportStatus(context, ImportAppPreferences.STATUS_DONE);
    }

    /** Drops the calendar's cached months and redraws the widgets, so the imported schedules show. */
    public static void refreshCache(final Context context) {
        CalendarStateManager.getInstance(context).setCount(1, true);
        WidgetHelper.updateWidgets(context);
    }

    /** Hands the imported schedules to the sync and ends the lock screen. */
    public static void notifyImportDone(final Context context) {
        SyncIntentService.startLegacySyncWithToast(context, false);
        context.sendBroadcast(new Intent(ACTION_BULK_PUT_COMPLETE));
    }
}
