package jp.co.weltalin.android.ycalendar.ycalendar.data.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.datamodel.FolderDataModel;
import app.stamp2.ColorPalette;
import jp.co.weltalin.android.ycalendar.ApiProvider;

/**
 * The synced calendars (folders) of the app's calendar database, as the older event calendar
 * screens read them: name and palette colour.
 */
public final class CalendarDbHelper {

    /** The database refuses queries on the main thread, so they run here. */
    private static final ExecutorService QUERIES = Executors.newSingleThreadExecutor();

    private final Context context;

    private CalendarDbHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CalendarDbHelper getInstance(Context context) {
        return new CalendarDbHelper(context);
    }

    /** Every calendar stored, those deleted on the server only with includeDeleted. */
    public List<CalendarEntity> getCalendars(boolean includeDeleted) {
        final List<FolderDataModel> folders;
        try {
            folders = QUERIES.submit(() -> ApiProvider.getSecureStore(context).getAllFolders()).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException("calendars could not be read", e);
        }
        final List<CalendarEntity> calendars = new ArrayList<CalendarEntity>();
        for (FolderDataModel folder : folders) {
            if (folder.isDeleted() && !includeDeleted) {
                continue;
            }
            final CalendarEntity entity = new CalendarEntity();
            entity.setName(folder.getName());
            // colorId is the 1-based index of the colour palette.
            final int index = folder.getColorId() - 1;
            if (index >= 0 && index < ColorPalette.PALETTE.length) {
                entity.setColor(ColorPalette.PALETTE[index]);
            }
            calendars.add(entity);
        }
        return calendars;
    }
}
