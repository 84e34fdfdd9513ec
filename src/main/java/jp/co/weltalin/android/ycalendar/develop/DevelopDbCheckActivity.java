/*
 * Developer screen that lists, section by section, what the app's local databases hold, with
 * buttons to delete or flag data per calendar. Each resume and each delete rebuilds the whole list
 * through refresh. refresh fetches the layout inflater, rebinds the three fixed buttons, then
 * appends the sections in a fixed order: new-DB links, in-app schedule counts, sync-calendar rows
 * with per-flag event counts, backup rows grouped by calendar id, device calendars, and the master
 * table entry. Item rows carry a type tag and an id. The tag decides which delete buttons appear,
 * and both values go to the detail screen when the row is tapped.
 */
package jp.co.weltalin.android.ycalendar.develop;

import app.calendar.sync.AttendeeStore;
import app.calendar.sync.SyncCalendar;
import app.calendar.sync.CalendarRecord;
import app.calendar.sync.CalendarTable;
import app.calendar.sync.SyncCalendarManager;
import app.calendar.sync.SyncDbManager;
import app.calendar.sync.SyncEventInfo;
import app.calendar.sync.SyncEventManager;
import app.calendar.sync.SyncReminderManager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calendar2.CalendarManager;
import calendar2.CalendarStateManager;
import app.schedule2.EventSyncData;
import app.schedule2.LocalScheduleManager;
import app.stamp2.BackupAttendeeManager;
import app.stamp2.BackupEvent;
import app.stamp2.BackupEventManager;
import app.stamp2.BackupReminderManager;
import app.stamp2.DbManager;
import app.ui.MessageDialogs;
import app.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity;
import jp.co.weltalin.android.ycalendar.ycalendar.SyncIntentService;

/**
 * Between refreshes the activity keeps only the inflater and contentLayout references, and refresh
 * reassigns both of them.
 */
public class DevelopDbCheckActivity extends ToolbarActivity {

    /**
     * Separator between the fields of each row's text, read once from the system property.
     */
    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Id given to the in-app row, which stands for no single calendar, so its detail screen
     * receives "0".
     */
    private final long defaultId = 0;

    /**
     * Assigned by refresh. Every create*Row helper and section builder dereferences it, so none of
     * them may run before refresh has been called (onResume does this).
     */
    private LayoutInflater inflater = null;
    /**
     * The list container, looked up again and emptied at the start of each refresh.
     */
    private LinearLayout contentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.develop_dbcheck_layout);

        setToolbar(getResources().getString(R.string.dev_menu_dbcheck));
        setBackBtn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each time the screen leaves the foreground, the shared CalendarStateManager instance
        // receives setCount(1, true).
        CalendarStateManager.getInstance(this).setCount(1, true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding here means changes made on the detail, new-DB or other screens show when the
        // user returns.
        refresh();
    }

    /**
     * カラム名を生成して設定
     */
    private ViewGroup createSectionRow(String text) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // the caller adds the returned row to contentLayout.
        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.develop_dbcheck_section_row, null);
        TextView tv = (TextView) row.findViewById(R.id.dbcheck_info_row_text);
        tv.setText(text);
        return row;
    }

    /**
     * インフォメーション列を生成して設定
     */
    private ViewGroup createInfoRow(String text) {
        // Uses the same layout as item rows, but no click handler is set and the buttons keep
        // their XML defaults.
        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.develop_dbcheck_info_row, null);
        TextView tv = (TextView) row.findViewById(R.id.dbcheck_info_row_text);
        tv.setText(text);
        return row;
    }

    /**
     * アイテム列を生成して設定
     */
    private ViewGroup createItemRow(final String type, final long id, String text) {
        // Captured for the lambdas below, so each click calls back into this activity with the
        // row's own type and id.
        final DevelopDbCheckActivity self = this;
        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.develop_dbcheck_info_row, null);
        TextView tv = (TextView) row.findViewById(R.id.dbcheck_info_row_text);
        tv.setText(text);

        LinearLayout back = (LinearLayout) row.findViewById(R.id.dbcheck_info_back);
        // Tapping the row background opens the detail screen for this type and id.
        back.setOnClickListener(view -> self.openDetail(type, id, view));

        Button deleteButton = (Button) row.findViewById(R.id.dbcheck_button1);
        Button syncDeleteButton = (Button) row.findViewById(R.id.dbcheck_button2);

        // The tag picks the buttons: "backup" shows one delete button, the sync-calendar tag shows
        // both, and any other tag, such as "local" or "other", hides both. == compares references;
        // it matches because every caller passes a string literal, and equal literals share one
        // object.
        if (type == "backup") {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(view -> self.onBackupDeleteClick(id, view));
            // INVISIBLE rather than GONE keeps the button's space, so the text lines up across
            // rows.
            syncDeleteButton.setVisibility(View.INVISIBLE);
        } else if (type == "yahoo") {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(view -> self.onYahooDeleteClick(id, view));
            syncDeleteButton.setVisibility(View.VISIBLE);
            syncDeleteButton.setOnClickListener(view -> self.onYahooSyncDeleteClick(id, view));
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
            syncDeleteButton.setVisibility(View.INVISIBLE);
        }
        return row;
    }

    /**
     * バックアップのイベントを削除
     */
    private void deleteBackupCalendar(Context context, long calId) {
        // The event list is fetched by calendar id; if it is null or empty, nothing is deleted.
        // For each event, the event, its reminders and its attendees are removed by the same event
        // id. No calendar record is deleted here.
        List<BackupEvent> events = BackupEventManager.getByCalendarId(getApplicationContext(), calId);
        if(events != null && events.size() > 0) {
            for(BackupEvent event : events) {
                BackupEventManager.deleteById(context, event.getEventId());
                BackupReminderManager.deleteRemindersForEvent(context, event.getEventId());
                BackupAttendeeManager.deleteByEventId(context, event.getEventId());
            }
        }
    }

    /**
     * Y!カレの同期イベントを全て削除
     */
    private void deleteSyncEvents(Context context, long calId) {
        // Events are only flagged through markDeleted, one call per event. The calendar record and
        // the reminders and attendees are not touched here.
        List<SyncEventInfo> list = SyncEventManager.getEventsByCalendar(getApplicationContext(), calId);
        if (list != null && list.size() > 0) {
            for (SyncEventInfo event : list) {
                SyncEventManager.markDeleted(context, event.getEventId());
            }
        }
    }

    /**
     * カレンダーを削除
     */
    private void deleteCalendarAndEvents(Context context, long calId) {
        // The calendar record is deleted first. Its events are then looked up by the same id, and
        // each is deleted together with its reminders and attendees.
        SyncCalendarManager.deleteById(context, calId);
        List<SyncEventInfo> list = SyncEventManager.getEventsByCalendar(getApplicationContext(), calId);
        if (list != null && list.size() > 0) {
            for (SyncEventInfo event : list) {
                SyncEventManager.deleteEvent(context, event.getEventId());
                SyncReminderManager.deleteByEventId(context, event.getEventId());
                AttendeeStore.deleteByEventId(context, event.getEventId());
            }
        }
    }

    /**
     * 最新の情報に更新
     */
    private void refresh() {
        // Looked up and reassigned on every call, then emptied so the sections below are appended
        // to a blank list.
        contentLayout = (LinearLayout) findViewById(R.id.dbcheck_list);
        contentLayout.removeAllViews();

        // Must be set before any row is built, because every section builder called below inflates
        // through it.
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Setting the listeners again on each refresh replaces the previous ones on the same three
        // buttons.
        bindButtons();

        // 新DB
        addNewDbRows();

        // アプリ内
        addInAppRows();

        // Yahooカレンダー(Y!カレ)
        addYahooCalendarRows();

        // バックアップ
        addBackupRows();

        // 他のカレンダー
        addOtherCalendarRows();

        // マスターテーブル
        addMasterTableRow();
    }

    /**
     * Both extras are strings: the id goes through Long.toString, so calendar 12 arrives as "12",
     * and the type tag is passed as given.
     */
    private void openDetail(String cal_type, long cal_id, View view) {
        Intent intent = new Intent(getApplicationContext(), DevelopDbDetailCheckActivity.class);
        intent.putExtra("cal_type", cal_type);
        intent.putExtra("id", Long.toString(cal_id));
        startActivity(intent);
    }

    /**
     * Deletes, then refreshes so the recounted figures show at once; the view argument only fits
     * the click lambda.
     */
    private void onBackupDeleteClick(final long cal_id, View view) {
        Context context = getApplicationContext();
        deleteBackupCalendar(context, cal_id);
        refresh();
    }

    /**
     * Removes the calendar and its events outright, then rebuilds the list.
     */
    private void onYahooDeleteClick(final long cal_id, View view) {
        Context context = getApplicationContext();
        deleteCalendarAndEvents(context, cal_id);
        refresh();
    }

    /**
     * Keeps the calendar and only flags its events deleted, then rebuilds the list so the counts
     * reflect the change.
     */
    private void onYahooSyncDeleteClick(long cal_id, View view) {
        Context context = getApplicationContext();
        deleteSyncEvents(context, cal_id);
        refresh();
    }

    private void dumpMasterTable(View view) {
        // Stays empty when the sync database file is absent or its table has no records; the
        // dialog then opens with an empty message.
        final StringBuffer message = new StringBuffer();
        // The table is read only when the database file already exists on disk.
        if (getApplicationContext().getDatabasePath("yjcal_sync.db").exists()) {
            CalendarTable table = CalendarTable.getInstance(this);
            List<CalendarRecord> records = table.getAll();
            if (records.size() > 0) {
                for (CalendarRecord record : records) {
                    // Each record gets a dashed header holding its id and name, followed by
                    // folderId, image_url and owner lines. Record 3 named "A", for example, starts
                    // with "--------------------3:A".
                    message.append("--------------------")
                            .append(record.getId())
                            .append(":")
                            .append(record.getName())
                            .append(lineSeparator)
                            .append("folderId=")
                            .append(record.getFolderId())
                            .append(lineSeparator)
                            .append("image_url=")
                            .append(record.getImageUrl())
                            .append(lineSeparator)
                            .append("owner=")
                            .append(record.getOwner())
                            .append(lineSeparator);
                }
            }
        }
        MessageDialogs.showMessage(this, message.toString());
    }

    private void onSyncClick(View view) {
        // The list is not refreshed after starting the sync, so new counts appear only after the
        // refresh button or a resume.
        startSync();
    }

    private void openDevMenu(View view) {
        // No flags are set and finish is not called, so this screen stays underneath the menu.
        Intent intent = new Intent(this, DevelopMenuActivity.class);
        startActivity(intent);
    }

    private void onRefreshClick(View view) {
        refresh();
    }

    private void openNewDb(View view) {
        Intent intent = new Intent(getApplicationContext(), DevelopNewDbActivity.class);
        startActivity(intent);
    }

    private void openNewMelleRexCreator(View view) {
        Intent intent = new Intent(getApplicationContext(), DevelopNewMelleRexCreatorActivity.class);
        startActivity(intent);
    }

    private void startSync() {
        // Started with the application context, so the call does not depend on this screen staying
        // open.
        SyncIntentService.startLegacySync(getApplicationContext());
    }

    /**
     * Builds two link rows with both buttons hidden: one opens DevelopNewDbActivity and the other
     * opens DevelopNewMelleRexCreatorActivity. Both are added only after both are built, in that
     * order.
     */
    private void addNewDbRows() {
        contentLayout.addView(createSectionRow("新DB"));

        // Built by hand instead of through createItemRow, because the click opens a screen rather
        // than the detail view for a type and id.
        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.develop_dbcheck_info_row, null);
        TextView tv = (TextView) row.findViewById(R.id.dbcheck_info_row_text);
        tv.setText("詳細を確認");

        LinearLayout back = (LinearLayout) row.findViewById(R.id.dbcheck_info_back);
        back.setOnClickListener(view -> DevelopDbCheckActivity.this.openNewDb(view));

        Button deleteButton = (Button) row.findViewById(R.id.dbcheck_button1);
        Button syncDeleteButton = (Button) row.findViewById(R.id.dbcheck_button2);
        deleteButton.setVisibility(View.INVISIBLE);
        syncDeleteButton.setVisibility(View.INVISIBLE);

        ViewGroup newUx = (ViewGroup) inflater.inflate(R.layout.develop_dbcheck_info_row, null);
        // tv, back and the button variables are reused for the second row.
        tv = (TextView) newUx.findViewById(R.id.dbcheck_info_row_text);
        tv.setText("スマートUX予定を作成(新DB)");

        back = (LinearLayout) newUx.findViewById(R.id.dbcheck_info_back);
        back.setOnClickListener(view -> DevelopDbCheckActivity.this.openNewMelleRexCreator(view));

        deleteButton = (Button) newUx.findViewById(R.id.dbcheck_button1);
        syncDeleteButton = (Button) newUx.findViewById(R.id.dbcheck_button2);
        deleteButton.setVisibility(View.INVISIBLE);
        syncDeleteButton.setVisibility(View.INVISIBLE);

        contentLayout.addView(row);
        contentLayout.addView(newUx);
    }

    private void addInAppRows() {
        contentLayout.addView(createSectionRow("アプリ内"));
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append(getResources().getString(R.string.app_name));

            // Comes from LocalScheduleManager.countActive with no selection.
            long validCount = LocalScheduleManager.countActive(this, null, null);
            // Counts every row of the schedule table with no filter; the labels below present this
            // figure as including logically deleted rows.
            long totalCount = DbManager.getInstance(this).countRows("schedule", null, null);

            // アプリ内
            buffer.append(lineSeparator).append("全てのレコード数：").append(validCount)
                    .append(lineSeparator).append("論理削除を含むレコード数：").append(totalCount);

            // The "local" tag hides both buttons; tapping still opens the detail screen, with id
            // 0.
            contentLayout.addView(createItemRow("local", defaultId, buffer.toString()));
        }
    }

    /**
     * These buttons belong to the activity layout, not to contentLayout, so removeAllViews leaves
     * them in place.
     */
    private void bindButtons() {
        Button button = (Button) findViewById(R.id.dbcheck_sync_btn);
        button.setOnClickListener(view -> onSyncClick(view));

        button = (Button) findViewById(R.id.dbcheck_menu_btn);
        button.setOnClickListener(view -> openDevMenu(view));

        button = (Button) findViewById(R.id.dbcheck_refresh_btn);
        button.setOnClickListener(view -> {
            onRefreshClick(view);
        });
    }

    /**
     * バックアップを追加
     */
    private void addBackupRows() {
        // The section header is added before the try, so it stays even if the query below fails.
        contentLayout.addView(createSectionRow("バックアップ"));
        try {
            DbManager dbManager = DbManager.getInstance(this);
            SQLiteDatabase db = dbManager.getDatabase();

            // Grouping by calendar_id yields one cursor row per distinct calendar id among the
            // backup events. Events with calendar ids 5, 5 and 7, for example, give two rows, 5
            // and 7.
            Cursor cursor = db.query("backup_event_table", new String[] { "calendar_id" }, null, null, "calendar_id", null,
                    null);

            if (null != cursor) {
                try {
                    // If moveToFirst returns false, the table has no backup events: one info row
                    // is shown and the loop body never runs.
                    boolean hasCalendar = cursor.moveToFirst();
                    if (!hasCalendar) {
                        contentLayout.addView(createInfoRow("バックアップは存在しません。"));
                    }

                    while (hasCalendar) {
                        long id = cursor.getLong(cursor.getColumnIndex("calendar_id"));

                        StringBuffer buffer = new StringBuffer();
                        buffer.append("id=").append(id);

                        // Each figure is a separate countRows query filtered by this calendar id,
                        // with the flag value bound as the string "1".
                        long countAll = dbManager.countRows("backup_event_table", "calendar_id = ? ",
                                new String[] { String.valueOf(id) });
                        buffer.append(lineSeparator).append("全てのレコード数：").append(countAll);

                        long countDirty = dbManager.countRows("backup_event_table", "calendar_id = ? and dirty = ?",
                                new String[] { String.valueOf(id), String.valueOf(1) });
                        buffer.append(lineSeparator).append("未同期のレコード数：").append(countDirty);

                        long countDirtyNew = dbManager.countRows("backup_event_table", "calendar_id = ? and dirty = ? and new_flag = ?",
                                new String[] { String.valueOf(id), String.valueOf(1), String.valueOf(1) });
                        buffer.append(lineSeparator).append("未同期(新規)のレコード数：").append(countDirtyNew);

                        long countDirtyDelete = dbManager.countRows("backup_event_table", "calendar_id = ? and dirty = ? and delete_flag = ?",
                                new String[] { String.valueOf(id), String.valueOf(1), String.valueOf(1) });
                        // The update figure is derived instead of queried: dirty minus dirty-new
                        // minus dirty-delete. For example, 10 dirty, 3 new and 2 delete give 5.
                        buffer.append(lineSeparator).append("未同期(削除)のレコード数：").append(countDirtyDelete).append(lineSeparator).append("未同期(更新)のレコード数：")
                                .append(countDirty - countDirtyNew - countDirtyDelete);

                        long countLock = dbManager.countRows("backup_event_table", "calendar_id = ? and lock_flag = ?",
                                new String[] { String.valueOf(id), String.valueOf(1) });
                        buffer.append(lineSeparator).append("ロック中のレコード数：").append(countLock);

                        // The "backup" tag gives this row the single delete button, which runs
                        // deleteBackupCalendar with this id.
                        contentLayout.addView(createItemRow("backup", id, buffer.toString()));
                        hasCalendar = cursor.moveToNext();
                    }
                } catch (Throwable t) {
                    // 例外時はカーソルを閉じてから再送出
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                    // Rethrown after closing. The outer catch then swallows any Exception, so the
                    // section ends early with the rows added so far; an Error still propagates.
                    throw t;
                }
            }
            // The normal path closes the cursor here. The exception path closed it in the catch
            // and never reaches this line.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
            // 例外は無視する
        }
    }

    /**
     * 他のカレンダーを追加
     */
    private void addOtherCalendarRows() {
        contentLayout.addView(createSectionRow(getString(R.string.calendar_setting_title)));
        // Reads the device calendars; a null or empty result falls to the message branch below.
        ArrayList<EventSyncData> list = CalendarManager.queryCalendars(this, null);
        if (list != null && list.size() > 0) {
            // アカウントがあるとき
            for (EventSyncData syncData : list) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(syncData.id)
                        .append(":")
                        .append(syncData.displayName)
                        .append(lineSeparator)
                        .append("color=")
                        .append(syncData.color)
                        .append(lineSeparator)
                        .append("accessLevel=")
                        .append(syncData.accessLevel);

                // The row id passed to the detail screen is syncData.id, the same value shown
                // first in the row text.
                contentLayout.addView(createItemRow("other", syncData.id, buffer.toString()));
            }
        } else {
            // アカウントがない
            if (PermissionUtil.hasCalendarPermission(this)) {
                // The permission check only chooses which message explains the empty list.
                contentLayout.addView(createInfoRow(getString(R.string.calendar_setting_no_account)));
            } else {
                contentLayout.addView(createInfoRow(getString(R.string.calendar_setting_no_permission)));
            }
        }
    }

    /**
     * マスターテーブル情報を追加
     */
    private void addMasterTableRow() {
        // A single fixed row; tapping it dumps the master table into a dialog through
        // dumpMasterTable instead of opening a screen.
        contentLayout.addView(createSectionRow("マスターテーブル"));

        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.develop_dbcheck_info_row, null);
        TextView tv = (TextView) row.findViewById(R.id.dbcheck_info_row_text);
        tv.setText("イベントカレンダー");

        LinearLayout back = (LinearLayout) row.findViewById(R.id.dbcheck_info_back);
        back.setOnClickListener(view -> DevelopDbCheckActivity.this.dumpMasterTable(view));

        Button deleteButton = (Button) row.findViewById(R.id.dbcheck_button1);
        Button syncDeleteButton = (Button) row.findViewById(R.id.dbcheck_button2);
        deleteButton.setVisibility(View.INVISIBLE);
        syncDeleteButton.setVisibility(View.INVISIBLE);

        contentLayout.addView(row);
    }

    /**
     * Y!カレのカレンダーを追加
     */
    private void addYahooCalendarRows() {
        contentLayout.addView(createSectionRow("Yahoo!カレンダー"));
        // Y!カレのカレンダー一覧を作成
        if (getApplicationContext().getDatabasePath("yjcal_sync.db").exists()) {
            List<SyncCalendar> list = SyncCalendarManager.getAllCalendars(this);
            // An empty calendar list gives one info row instead of item rows.
            if (list.size() > 0) {
                // One SyncDbManager instance serves all the count queries in the loop.
                SyncDbManager dbManager = SyncDbManager.getInstance(this);
                for (SyncCalendar calendarInfo : list) {
                    StringBuffer buffer = new StringBuffer();
                    // The text ends with a separator, and each count below starts with another, so
                    // a blank line separates the attributes from the counts.
                    buffer.append(calendarInfo.getId())
                            .append(":")
                            .append(calendarInfo.getDisplayName())
                            .append(lineSeparator)
                            .append("uri=")
                            .append(calendarInfo.getUri())
                            .append(lineSeparator)
                            .append("ctag=")
                            .append(calendarInfo.getCtag())
                            .append(lineSeparator)
                            .append("privilegeWriteContent=")
                            .append(calendarInfo.getPrivilegeWriteContent())
                            .append(lineSeparator)
                            .append("privilegeExternalContent=")
                            .append(calendarInfo.getPrivilegeExternalContent())
                            .append(lineSeparator)
                            .append("folderId=")
                            .append(calendarInfo.getFolderId())
                            .append(lineSeparator)
                            .append("eventFolderCalId=")
                            .append(calendarInfo.getEventcalFolderId())
                            .append(lineSeparator)
                            .append("eventCalOwner=")
                            .append(calendarInfo.getEventcalOwner())
                            .append(lineSeparator)
                            .append("linkageType=")
                            .append(calendarInfo.getLinkageType())
                            .append(lineSeparator);

                    long id = calendarInfo.getId();
                    // Runs the same five count queries as the backup section, against
                    // sync_event_table. The update figure is again dirty minus new minus delete.
                    long countAll = dbManager.countRows("sync_event_table", "calendar_id = ? ", new String[]{String.valueOf(id)});
                    buffer.append(lineSeparator).append("全てのレコード数：").append(countAll);

                    long countDirty = dbManager.countRows(
                            "sync_event_table",
                            "calendar_id = ? and dirty = ?",
                            new String[]{String.valueOf(id), String.valueOf(1)});
                    buffer.append(lineSeparator).append("未同期のレコード数：").append(countDirty);

                    long countDirtyNew = dbManager.countRows(
                            "sync_event_table",
                            "calendar_id = ? and dirty = ? and new_flag = ?",
                            new String[]{String.valueOf(id), String.valueOf(1), String.valueOf(1)});
                    buffer.append(lineSeparator).append("未同期(新規)のレコード数：").append(countDirtyNew);

                    long countDirtyDelete = dbManager.countRows(
                            "sync_event_table",
                            "calendar_id = ? and dirty = ? and delete_flag = ?",
                            new String[]{String.valueOf(id), String.valueOf(1), String.valueOf(1)});
                    buffer.append(lineSeparator).append("未同期(削除)のレコード数：").append(countDirtyDelete)
                            .append(lineSeparator).append("未同期(更新)のレコード数：").append(countDirty - countDirtyNew - countDirtyDelete);

                    long countLock = dbManager.countRows(
                            "sync_event_table",
                            "calendar_id = ? and lock_flag = ?",
                            new String[]{String.valueOf(id), String.valueOf(1)});
                    buffer.append(lineSeparator).append("ロック中のレコード数：").append(countLock);

                    // Passing "yahoo" gives this row both delete buttons: deleteButton removes the
                    // calendar and its events, syncDeleteButton only goes through its events.
                    contentLayout.addView(createItemRow("yahoo", calendarInfo.getId(), buffer.toString()));
                }
            } else {
                contentLayout.addView(createInfoRow("カレンダーは存在しません。"));
            }
        } else {
            // Shown when the sync database file is absent, in place of any calendar rows.
            contentLayout.addView(createInfoRow("Yカレ用のDBは存在しません。"));
        }
    }
}
