/*
 * Looks up stamps by id in the app database through a process-wide singleton and turns rows into
 * immutable Stamp values. The two tables differ by column: dl_stamp_table rows carry dl_stamp_id,
 * while stamp_table rows carry _id and stamp_id. Every query goes through readStamps, which picks
 * the kind of each row from the cursor's columns and closes the cursor. findByYStampId picks the
 * table from the id's format and falls back to a placeholder, so it never returns null.
 */
package stamps;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import java.util.ArrayList;
import java.util.List;

import app.stamp2.DbManager;

public class StampRepository {

    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static StampRepository instance;

    public static StampRepository getInstance(Context context) {
        if (instance == null) {
            instance = new StampRepository(context);
        }
        return instance;
    }

    /**
     * Holds the application context rather than the caller's, so the singleton keeps no reference
     * to an Activity or other short-lived context.
     */
    private static Context appContext;

    private StampRepository(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * readStamps depends on these projections: dlStampColumns has dl_stamp_id and no _id,
     * stampColumns has _id and stamp_id but no dl_stamp_id, so dropping a column sends rows down
     * the wrong branch or fails the lookup.
     */
    private static final String[] dlStampColumns = new String[]{ "subject", "dl_stamp_id", "y_stamp_id", "category_id", "sort_id" };
    public static final String[] stampColumns = new String[]{ "_id", "subject", "stamp_id", "y_stamp_id", "category_id" };

    /**
     * Reads every row into a Stamp, and an empty cursor gives an empty list. The finally block
     * closes the cursor even if reading throws.
     */
    private List<Stamp> readStamps(Cursor cursor) {
        List<Stamp> stamps = new ArrayList<>();
        try {
            boolean hasNext = cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                while (hasNext) {
                    String subject = cursor.getString(cursor.getColumnIndex("subject"));
                    String yStampId = cursor.getString(cursor.getColumnIndex("y_stamp_id"));
                    // dl_stampの場合はカラムdl_stamp_idが存在するが、stampのテーブルはdl_stamp_idが存在しない
                    if (cursor.getColumnIndex("dl_stamp_id") != -1) {
                        String dlStampId = cursor.getString(cursor.getColumnIndex("dl_stamp_id"));
                        stamps.add(Stamp.ofDlStamp(subject, dlStampId, yStampId));
                    } else {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        int stampId = cursor.getInt(cursor.getColumnIndex("stamp_id"));
                        stamps.add(Stamp.ofStamp(id, subject, stampId, yStampId));
                    }

                    hasNext = cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return stamps;
    }

    /**
     * Returns the first matching row, or a placeholder when none matches. Example: ds_abcd123_0001
     * is searched in dl_stamp_table, and any other id is searched in stamp_table.
     */
    public Stamp findByYStampId(String yStampId) {
        String[] columns;
        String tableName;
        Stamp stamp = null;
        String[] args = new String[]{ yStampId };

        boolean isDlStamp = StampUtils.isDlStampId(yStampId);
        if (isDlStamp) {
            columns = StampRepository.dlStampColumns;
            tableName = "dl_stamp_table";
        } else {
            columns = StampRepository.stampColumns;
            tableName = "stamp_table";
        }

        Cursor cursor = DbManager.getInstance(appContext)
                .getDatabase().query(tableName, columns, "y_stamp_id = ?", args, null, null, null);

        List<Stamp> stampList = readStamps(cursor);

        if (stampList != null && stampList.size() >= 1) {
            stamp = stampList.get(0);
        }

        // 未定義のスタンプが指定された場合は、表示用の無効IDのnewオブジェクトを渡す。
        if (stamp == null) {
            // A dl placeholder keeps the requested id as its dlStampId, with a null subject and a
            // null yStampId. A regular placeholder gets id -1 and the fixed stamp id 99999.
            if (isDlStamp) {
                stamp = Stamp.ofDlStamp(null, yStampId, null);
            } else {
                stamp = Stamp.ofStamp(-1, null, 99999, null);
            }
        }

        return stamp;
    }

    /**
     * Returns the first dl_stamp_table row whose dl_stamp_id equals the argument, or null when
     * none matches.
     */
    public Stamp findDlStampById(String id) {
        Stamp stamp = null;

        String[] args = new String[]{ id };
        Cursor cursor = DbManager.getInstance(appContext).getDatabase().query("dl_stamp_table",
                StampRepository.dlStampColumns, "dl_stamp_id = ?", args, null, null, null);

        List<Stamp> stampList = readStamps(cursor);

        if (stampList != null && stampList.size() >= 1) {
            stamp = stampList.get(0);
        }

        return stamp;
    }

    /**
     * Same lookup on stamp_table by stamp_id, with the int passed as a string bind argument.
     * Returns null when no row matches.
     */
    public Stamp findStampById(int stampId) {
        Stamp stamp = null;

        String[] args = new String[]{ String.valueOf(stampId) };
        Cursor cursor = DbManager.getInstance(appContext).getDatabase().query("stamp_table",
                StampRepository.stampColumns, "stamp_id = ?", args, null, null, null);

        List<Stamp> stampList = readStamps(cursor);

        if (stampList != null && stampList.size() >= 1) {
            stamp = stampList.get(0);
        }

        return stamp;
    }

    /**
     * mutate() gives this drawable its own state, so the SRC_IN filter, which paints the
     * drawable's shape in the given colour, leaves other drawables from the same resource
     * untinted.
     */
    public Drawable getDefaultIcon() {
        Drawable icon = ContextCompat.getDrawable(appContext, 2131231763);
        icon = icon.mutate();
        icon.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(appContext, 2131099694), BlendModeCompat.SRC_IN));
        return icon;
    }

    /**
     * Immutable stamp of one of two kinds. The identifiers a kind does not use hold -1 or null,
     * which is what StampUtils.hasIdentifier tests.
     */
    public static class Stamp {
        final int id;
        final String subject;
        final int stampId;
        final String dlStampId;
        final String yStampId;

        private Stamp(int id, String subject, int stampId, String dlStampId, String yStampId) {
            this.id = id;
            this.subject = subject;
            this.stampId = stampId;
            this.dlStampId = dlStampId;
            this.yStampId = yStampId;
        }

        /**
         * dlStampId is null, so for hasIdentifier only an id above -1 counts.
         */
        public static Stamp ofStamp(int id, String subject, int stampId, String yStampId) {
            return new Stamp(id, subject, stampId, null, yStampId);
        }

        /**
         * id and stampId are -1, leaving dlStampId as the only identifier.
         */
        public static Stamp ofDlStamp(String subject, String dlStampId, String yStampId) {
            return new Stamp(-1, subject, -1, dlStampId, yStampId);
        }


        public String getDlStampId() {
            return this.dlStampId;
        }

        public int getStampId() {
            return this.stampId;
        }

        public String getYStampId() {
            return this.yStampId;
        }
    }

    private static final int[] emptyIntArray = new int[0];
}
