/*
 * A debug screen that lists the rows of one calendar source, picked by the "cal_type" intent
 * extra: local schedules, sync events from an SQLCipher database, backup events, or events of
 * another calendar read through a content provider. Each list method runs a query, binds the
 * cursor to the ListView through a cursor adapter and sets a click handler. A tap dumps related
 * rows from several tables into a message dialog. The sync dialog also offers deletion, which
 * removes the event with its attendees and reminders and then rebuilds the list. Cursors stay open
 * while their adapter is shown; setupList closes the replaced adapter's cursor, and onDestroy
 * closes the last one.
 */
package jp.co.weltalin.android.ycalendar.develop;

import app.calendar.sync.Attendee2;
import app.calendar.sync.AttendeeStore;
import app.calendar.sync.SyncDbManager;
import app.calendar.sync.SyncEventInfo;
import app.calendar.sync.SyncEventManager;
import app.calendar.sync.SyncReminder;
import app.calendar.sync.SyncReminderManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.util.DebugLog;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity;

import app.calendar2.EventColumnSet;
import app.calendar2.EventRepository;
import app.calendar2.EventValues;

import app.ui.MessageDialogs;

import app.schedule2.AttendeeRecord;
import app.schedule2.ScheduleRecord;

import app.stamp2.DbManager;

/**
 * デバッグメニュー - デバッグ動作用アクティビティ.
 */
public class DevelopDbDetailCheckActivity extends ToolbarActivity
{
    /**
     * Log tag for every DebugLog call in this activity.
     */
    private static final String TAG = DevelopDbDetailCheckActivity.class.getSimpleName();

    /**
     * Set in setupList and kept so onDestroy can close the cursor of the adapter it shows.
     */
    private ListView listView;
    /**
     * Platform line separator, used to split the table sections inside the dump dialogs.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Queries table with the given projection and selection and joins
     * DatabaseUtils.dumpCurrentRowToString for each row into one string, which is logged and
     * returned; a null cursor or an empty result gives an empty string.
     */
    private String dumpTable(SQLiteDatabase db, String table, String[] field, String selection, String[] selectionArgs)
    {
        String dumpWork = "";
        Cursor cursor = db.query(
                table,
                field,
                selection,
                selectionArgs,
                null,
                null,
                null);
        if (cursor != null) {
            try {
                // moveToFirst returns false on an empty result, so the loop body never runs.
                boolean hasRow = cursor.moveToFirst();
                while (hasRow) {
                    dumpWork += DatabaseUtils.dumpCurrentRowToString(cursor);
                    hasRow = cursor.moveToNext();
                }
            } catch (Throwable e) {
                // Closes the cursor before rethrowing so a failure partway through the dump does
                // not leave it open; on success the check after the block closes it.
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                throw e;
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        DebugLog.info(TAG, table + "_dump=" + dumpWork);
        return dumpWork;
    }

    /**
     * Same dump as dumpTable, but through the SQLCipher database and cursor classes used for the
     * sync tables.
     */
    private String dumpCipherTable(net.sqlcipher.database.SQLiteDatabase db, String table, String[] field, String selection, String[] selectionArgs)
    {
        String dumpWork = "";
        net.sqlcipher.Cursor cursor = db.query(
                table,
                field,
                selection,
                selectionArgs,
                null,
                null,
                null);
        if (cursor != null) {
            try {
                boolean hasRow = cursor.moveToFirst();
                while (hasRow) {
                    dumpWork += net.sqlcipher.DatabaseUtils.dumpCurrentRowToString(cursor);
                    hasRow = cursor.moveToNext();
                }
            } catch (Throwable e) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                throw e;
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        DebugLog.info(TAG, table + "_dump=" + dumpWork);
        return dumpWork;
    }

    /**
     * Requires the cal_type extra; for every type but "local" the id extra must parse as a long,
     * or Long.parseLong throws NumberFormatException. An unknown cal_type leaves the list as it
     * was.
     */
    private void setupList()
    {
        String calType = getIntent().getStringExtra("cal_type");
        String id = getIntent().getStringExtra("id");
        DebugLog.info(TAG, calType);
        DebugLog.info(TAG, id);
        listView = findViewById(R.id.deleted_list);
        // Captured before a list method swaps the adapter, so its cursor is closed only after the
        // new adapter is in place; this matters because deleteEvent calls setupList again on each
        // deletion.
        ListAdapter previous = listView.getAdapter();
        if (calType.equals("local")) {
            listLocalSchedules();
        } else if (calType.equals("yahoo")){
            listSyncEvents(Long.parseLong(id));
        } else if (calType.equals("backup")){
            listBackupEvents(Long.parseLong(id));
        }else if (calType.equals("other")){
            listOtherEvents(Long.parseLong(id));
        }
        // If the list method's try block failed or no branch matched, the adapter is unchanged and
        // its cursor is still in use, so it is left open.
        if (listView.getAdapter() != previous) {
            closeAdapterCursor(previous);
        }
    }

    /**
     * 表示エリアをタップされたときの動作（バックアップイベント用）
     */
    private void showBackupEventDump(SQLiteDatabase db, long calenderId, AdapterView<?> parent, View view, int position, long id)
    {
        // The key comes from the row's deleted_id text, which the list binds from _id, not from
        // the position or id arguments. The dialog then holds the backup_event_table row matched
        // on calendar id and _id, followed by its reminder and attendee rows matched on event_id.
        TextView text = view.findViewById(R.id.deleted_id); //イベントIDを表示させるTextView
        String scheduleId = text.getText().toString();

        StringBuilder msg = new StringBuilder();
        String table = "backup_event_table";
        msg.append(table).append(LINE_SEPARATOR);
        String[] fields = SyncEventInfo.COLUMN_NAMES;
        String selection = "calendar_id = ? and _id = ?";
        String[] selectionArgs = {String.valueOf(calenderId),scheduleId};
        msg.append(dumpTable(db, table, fields, selection, selectionArgs)).append(LINE_SEPARATOR);

        table = "backup_reminder_table";
        msg.append(table).append(LINE_SEPARATOR);
        fields = SyncReminder.PROJECTION;
        selection = "event_id = ?";
        // The same one-element argument array serves both the reminder query and the attendee
        // query.
        String[] eventIdArgs = {scheduleId};
        msg.append(dumpTable(db, table, fields, selection, eventIdArgs)).append(LINE_SEPARATOR);

        table = "backup_attendee_table";
        msg.append(table).append(LINE_SEPARATOR);
        fields = Attendee2.columns;
        selection = "event_id = ?";
        msg.append(dumpTable(db, table, fields, selection, eventIdArgs)).append(LINE_SEPARATOR);


        // Plain message only; unlike the sync dump, this dialog has no delete button.
        MessageDialogs.showMessage(this, msg.toString());
    }

    /**
     * 表示エリアをタップされたときの動作（その他カレンダー用）
     */
    private void showScheduleExDump(SQLiteDatabase db, AdapterView<?> parent, View view, int position, long id)
    {
        // Dumps the schedule_ex rows whose schedule_id equals the tapped row's id text, using the
        // AttendeeRecord.COLUMNS projection.
        TextView text = view.findViewById(R.id.deleted_id); //スケジュールIDを表示させるTextView
        String scheduleId = text.getText().toString();

        StringBuffer sb = new StringBuffer();
        String table = "schedule_ex";
        sb.append(table).append(LINE_SEPARATOR);
        String[] fields = AttendeeRecord.COLUMNS;
        String selection = "schedule_id = ?";
        String[] selectionArgs = {scheduleId};
        sb.append(dumpTable(db, table, fields, selection, selectionArgs)).append(LINE_SEPARATOR);
        MessageDialogs.showMessage(this, sb.toString());
    }


    /**
     * 表示エリアをタップされたときの動作（ローカルスケジュール用）
     */
    private void showScheduleDump(SQLiteDatabase db, AdapterView<?> parent, View view, int position, long id)
    {
        // Shows the schedule row matched on _id, then the schedule_ex rows that point to it
        // through schedule_id.
        TextView text = view.findViewById(R.id.deleted_id); //スケジュールIDを表示させるTextView
        String scheduleId = text.getText().toString();

        StringBuffer sb = new StringBuffer();
        String table = "schedule";
        sb.append(table).append(LINE_SEPARATOR);
        String[] fields = ScheduleRecord.COLUMNS;
        String selection = "_id = ?";
        String[] selectionArgs = {scheduleId};
        sb.append(dumpTable(db, table, fields, selection, selectionArgs)).append(LINE_SEPARATOR);

        table = "schedule_ex";
        sb.append(table).append(LINE_SEPARATOR);
        fields = AttendeeRecord.COLUMNS;
        selection = "schedule_id = ?";
        String[] scheduleIdArgs = {scheduleId};
        sb.append(dumpTable(db, table, fields, selection, scheduleIdArgs)).append(LINE_SEPARATOR);
        MessageDialogs.showMessage(this, sb.toString());
    }

    /**
     * イベントの削除.
     * @param deleteId 削除するイベントID
     */
    private void deleteEvent(final String deleteId)
    {
        // deleteId must parse as a long or Long.valueOf throws before anything is deleted. It
        // removes the event, then its attendees, then its reminders, and setupList then re-queries
        // with the same intent extras.
        Context context = getApplicationContext();
        SyncEventManager.deleteEvent(context, Long.valueOf(deleteId));
        AttendeeStore.deleteByEventId(context, Long.valueOf(deleteId));
        SyncReminderManager.deleteByEventId(context, Long.valueOf(deleteId));

        setupList();

    }

    /**
     * 表示エリアをタップされたときの動作（SYNC用）
     */
    private void showSyncEventDump(net.sqlcipher.database.SQLiteDatabase db, long calenderId, AdapterView<?> parent, View view, int position, long id)
    {
        TextView text = view.findViewById(R.id.deleted_id); //イベントIDを表示させるTextView
        // Final because the delete callback below captures it.
        final String scheduleId = text.getText().toString();

        StringBuffer sb = new StringBuffer();
        String table = "sync_event_table";
        sb.append(table).append(LINE_SEPARATOR);
        String[] fields = SyncEventInfo.COLUMN_NAMES;
        String selection = "calendar_id = ? and _id = ?";
        String[] selectionArgs = {String.valueOf(calenderId),scheduleId};
        sb.append(dumpCipherTable(db, table, fields, selection, selectionArgs)).append(LINE_SEPARATOR);

        table = "sync_reminder_table";
        sb.append(table).append(LINE_SEPARATOR);
        fields = SyncReminder.PROJECTION;
        selection = "event_id = ?";
        String[] eventIdArgs = {scheduleId};
        sb.append(dumpCipherTable(db, table, fields, selection, eventIdArgs)).append(LINE_SEPARATOR);

        table = "sync_attendee_table";
        sb.append(table).append(LINE_SEPARATOR);
        fields = Attendee2.columns;
        selection = "event_id = ?";
        sb.append(dumpCipherTable(db, table, fields, selection, eventIdArgs)).append(LINE_SEPARATOR);


        // The dialog's extra button runs deleteEvent with the captured event id.
        MessageDialogs.showMessageWithButton(
                this,
                sb.toString(),
                R.string.delete_schedule,
                () -> deleteEvent(scheduleId));
    }

    /**
     * SimpleCursorAdapter that also colours each row by its "deleted" column: gray when it is 1,
     * white for any other value. Only the local schedule list uses it.
     */
    public class DeletedRowAdapter extends SimpleCursorAdapter
    {
        public DeletedRowAdapter(Context context, int layout, Cursor c,
                @SuppressWarnings("hiding") String[] from, @SuppressWarnings("hiding") int[] to, int flags)
        {
            super(context, layout, c, from, to, flags);
        }

        @Override
        public void bindView(View v, Context context, Cursor c)
        {
            // The base class binds the from/to columns first. Both colour branches are needed
            // because list rows are reused, so a row that was gray would otherwise stay gray for a
            // row that is not deleted.
            super.bindView(v, context, c);

            // Relies on the bound cursor having a deleted column.
            int flagIndex = c.getColumnIndex("deleted");
            int flag = c.getInt(flagIndex);
            if (flag == 1) {
                v.setBackgroundColor(Color.GRAY);
            } else {
                v.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * ローカルスケジュールの全リスト（sqlite）
     */
    @SuppressLint("Recycle")
    private void listLocalSchedules()
    {
        // Lists every schedule row, highest _id first. The cursor is handed to the adapter and
        // left open (hence the Recycle suppression) until closeAdapterCursor closes it.
        SQLiteDatabase db = DbManager.getInstance(this).getDatabase();
        Cursor cur = db.query(
                "schedule",
                ScheduleRecord.COLUMNS,
                null,
                null,
                null,
                null,
                "_id DESC");
        try {
            // Each list method installs its own listener, replacing the one from any earlier list.
            listView.setOnItemClickListener((parent, view, position, id) -> showScheduleDump(db, parent, view, position, id));

            cur.moveToFirst();
            String[] from = {"_id", "subject", "memo"};
            int[] to = {R.id.deleted_id, R.id.deleted_title, R.id.deleted_desc};
            // _id is bound to deleted_id, the view each click handler reads back as its lookup
            // key.
            DeletedRowAdapter adapter = new DeletedRowAdapter(this, R.layout.show_deleted_row2, cur, from, to, 0);
            listView.setAdapter(adapter);

        } catch (Exception err) {
            // 一覧の表示に失敗しても何もしない
        }
    }

    @SuppressLint("Recycle")
    private void listOtherEvents(long calenderId)
    {
        // The local database here is used only by the click handler to dump schedule_ex; the list
        // itself comes from the event content provider.
        SQLiteDatabase db = DbManager.getInstance(this).getDatabase();
        EventColumnSet colset = EventValues.instanceColumns;
        // Six-argument ContentResolver.query: uri, projection, selection, selectionArgs, sort
        // order, cancellation signal. A null projection returns all columns, and the filter is the
        // calendar id.
        Cursor cur = getContentResolver().query(
                EventRepository.getEventsUri(),
                null,
                colset.calendarIdColumn + " = ?",
                new String[] { String.valueOf(calenderId) },
                colset.idColumn + " DESC",
                null);
        try {
            listView.setOnItemClickListener((parent, view, position, id) -> showScheduleExDump(db, parent, view, position, id));

            cur.moveToFirst();
            // Column names come from EventValues.instanceColumns, so the id, title and description
            // views follow that column set.
            String[] from = {colset.idColumn, colset.titleColumn, colset.descriptionColumn};
            int[] to = {R.id.deleted_id, R.id.deleted_title, R.id.deleted_desc};
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.show_deleted_row2, cur, from, to, 0);
            listView.setAdapter(adapter);

        } catch (Exception err) {
            // 一覧の表示に失敗しても何もしない
        }
    }



    /**
     * イベントの全リスト（バックアップ用）
     * @param calenderId カレンダーID
     */
    @SuppressLint("Recycle")
    private void listBackupEvents(long calenderId)
    {
        // Lists backup_event_table rows for the calendar, highest _id first.
        SQLiteDatabase db = DbManager.getInstance(this).getDatabase();
        Cursor cur = db.query(
                "backup_event_table", //対象テーブル
                SyncEventInfo.COLUMN_NAMES, //カラム名
                "calendar_id = ?",   //で絞り込みカレンダーID
                new String[] { String.valueOf(calenderId)},
                null,
                null,
                "_id DESC");
        try {
            // calenderId is captured so the dump filters on the same calendar as the list.
            listView.setOnItemClickListener((parent, view, position, id) -> showBackupEventDump(db, calenderId, parent, view, position, id));

            cur.moveToFirst();
            // Seven columns, including the dirty, new, delete and lock flags, mapped in order onto
            // the row3 layout views.
            String[] from = {"_id", "title", "dirty", "new_flag", "delete_flag", "lock_flag", "description"};
            int[] to = {R.id.deleted_id, R.id.deleted_title, R.id.deleted_dirty, R.id.deleted_new, R.id.deleted_del, R.id.deleted_lock, R.id.deleted_desc};
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.show_deleted_row3, cur, from, to, 0);
            listView.setAdapter(adapter);

        } catch (Exception err) {
            // 一覧の表示に失敗しても何もしない
        }
    }

    /**
     * イベントの全リスト（sync用）
     * @param calenderId カレンダーID
     */
    private void listSyncEvents(long calenderId)
    {
        // Reads from the SQLCipher database owned by SyncDbManager; the cursor is held as an
        // android Cursor so SimpleCursorAdapter can take it.
        net.sqlcipher.database.SQLiteDatabase db = SyncDbManager.getInstance(this).getDatabase();
        Cursor cur = db.query(
                "sync_event_table", //対象テーブル
                SyncEventInfo.COLUMN_NAMES, //カラム名
                "calendar_id = ?",   //で絞り込みカレンダーID
                new String[] { String.valueOf(calenderId)},
                null,
                null,
                "_id DESC");
        try {
            listView.setOnItemClickListener((parent, view, position, id) -> showSyncEventDump(db, calenderId, parent, view, position, id));

            cur.moveToFirst();
            String[] from = {"_id", "title", "dirty", "new_flag", "delete_flag", "lock_flag", "description"};
            int[] to = {R.id.deleted_id, R.id.deleted_title, R.id.deleted_dirty, R.id.deleted_new, R.id.deleted_del, R.id.deleted_lock, R.id.deleted_desc};
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.show_deleted_row3, cur, from, to, 0);
            listView.setAdapter(adapter);

        } catch (Exception err) {
            // 一覧の表示に失敗しても何もしない
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupList, because that method looks up the list view in
        // it.
        setContentView(R.layout.show_deleted);

        setToolbar(getResources().getString(R.string.develop_debug_db_detail_title));
        setBackBtn();

        setupList();
    }

    @Override
    public void onDestroy()
    {
        // listView stays null if setupList never got as far as setting it.
        if (listView != null) {
            closeAdapterCursor(listView.getAdapter());
        }
        super.onDestroy();
    }

    private void closeAdapterCursor(ListAdapter adapter)
    {
        // Only a CursorAdapter owns a cursor; a null adapter fails the instanceof test, so nothing
        // is closed.
        if (adapter instanceof CursorAdapter) {
            Cursor c = ((CursorAdapter) adapter).getCursor();
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }
}
