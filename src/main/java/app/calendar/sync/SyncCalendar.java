/*
 * Keeps one row of sync_calendar_table as a plain object, with one field per column, and converts
 * it in both directions. The Cursor constructor reads a row that was queried with the columnNames
 * projection, and toContentValues turns the fields back into a row for insert or update. The
 * CalendarInfo constructor builds a new entry from app data plus an Android account, with id left
 * at 0. Integer flags such as the privileges are kept as ints. The is* accessors read them as
 * booleans, and only the value 1 counts as true.
 */
package app.calendar.sync;

import android.accounts.Account;
import android.content.ContentValues;
import android.database.Cursor;

import app.model.CalendarInfo;

public class SyncCalendar {
    /**
     * Projection that the manager's queries pass to the database. The Cursor constructor looks
     * each column up by name, so the order here does not matter, but every column it reads must be
     * listed. _id is read back from queries but never written by toContentValues.
     */
    public static final String[] columnNames = new String[]{"_id", "calendar_displayName", "calendar_color", "account_name", "account_type", "ownerAccount", "uri", "ctag", "server_url", "dirty", "privilege_write_content", "privilege_external_content", "folder_id", "eventcal_folder_id", "eventcal_owner", "linkage_type"};
    private String accountName;
    private String accountType;
    private int color;
    private String ctag;
    private String displayName;
    /**
     * Int flag rather than boolean; the manager's getDirtyCalendars selects rows where this equals
     * 1.
     */
    private int dirty;
    private String eventcalFolderId;
    private String eventcalOwner;
    private String folderId;
    private long id;
    private String linkageType;
    private String ownerAccount;
    /**
     * Both privilege fields are int flags. isPrivilegeExternalContent and isPrivilegeWriteContent
     * treat only 1 as true, so any other value, such as 2, reads as false.
     */
    private int privilegeExternalContent;
    private int privilegeWriteContent;
    private String serverUrl;
    private String uri;

    /**
     * Every numeric field starts at 0 and every reference at null. An object left unfilled
     * therefore writes NULL text columns and zero flags through toContentValues.
     */
    public SyncCalendar() {
        this.id = 0;
        this.displayName = null;
        this.accountName = null;
        this.accountType = null;
        this.color = 0;
        this.ownerAccount = null;
        this.uri = null;
        this.ctag = null;
        this.serverUrl = null;
        this.dirty = 0;
        this.privilegeWriteContent = 0;
        this.privilegeExternalContent = 0;
        this.folderId = null;
        this.eventcalFolderId = null;
        this.eventcalOwner = null;
        this.linkageType = null;
    }

    /**
     * Copies the cursor's current row, so the caller must already have moved the cursor onto a
     * row. The query must have included every column named below, which the manager ensures by
     * using columnNames as its projection. Text columns that are SQL NULL come back as null
     * strings.
     */
    public SyncCalendar(Cursor cursor) {
        setId(cursor.getLong(cursor.getColumnIndex("_id")));
        setDisplayName(cursor.getString(cursor.getColumnIndex("calendar_displayName")));
        setColor(cursor.getInt(cursor.getColumnIndex("calendar_color")));
        setAccountName(cursor.getString(cursor.getColumnIndex("account_name")));
        setAccountType(cursor.getString(cursor.getColumnIndex("account_type")));
        setOwnerAccount(cursor.getString(cursor.getColumnIndex("ownerAccount")));
        setUri(cursor.getString(cursor.getColumnIndex("uri")));
        setCtag(cursor.getString(cursor.getColumnIndex("ctag")));
        setServerUrl(cursor.getString(cursor.getColumnIndex("server_url")));
        setDirty(cursor.getInt(cursor.getColumnIndex("dirty")));
        setPrivilegeWriteContent(cursor.getInt(cursor.getColumnIndex("privilege_write_content")));
        setPrivilegeExternalContent(cursor.getInt(cursor.getColumnIndex("privilege_external_content")));
        setFolderId(cursor.getString(cursor.getColumnIndex("folder_id")));
        setEventcalFolderId(cursor.getString(cursor.getColumnIndex("eventcal_folder_id")));
        setEventcalOwner(cursor.getString(cursor.getColumnIndex("eventcal_owner")));
        setLinkageType(cursor.getString(cursor.getColumnIndex("linkage_type")));
    }

    /**
     * Resets every field the same way the no-argument constructor does, then fills them from
     * calendarInfo and account. The id stays 0, and because toContentValues omits _id, inserting
     * this object lets the database choose the row id.
     */
    public SyncCalendar(CalendarInfo calendarInfo, Account account) {
        this.id = 0;
        this.displayName = null;
        this.accountName = null;
        this.accountType = null;
        this.color = 0;
        this.ownerAccount = null;
        this.uri = null;
        this.ctag = null;
        this.serverUrl = null;
        this.dirty = 0;
        this.privilegeWriteContent = 0;
        this.privilegeExternalContent = 0;
        this.folderId = null;
        this.eventcalFolderId = null;
        this.eventcalOwner = null;
        this.linkageType = null;
        setDisplayName(calendarInfo.getName());
        setColor(calendarInfo.getColor());
        setUri(calendarInfo.getSummary());
        setCtag(calendarInfo.getLocation());
        setServerUrl(calendarInfo.getUrl());
        // Booleans are stored as the 1/0 flags that the is* accessors test.
        setPrivilegeWriteContent(calendarInfo.isHidden() ? 1 : 0);
        setPrivilegeExternalContent(calendarInfo.isEnabled() ? 1 : 0);
        setDirty(calendarInfo.getPriority());
        // account.name fills both accountName and ownerAccount, so the two always match for
        // calendars built this way.
        setAccountName(account.name);
        setAccountType(account.type);
        setOwnerAccount(account.name);
        setFolderId(calendarInfo.getTag());
        setEventcalFolderId(calendarInfo.getOwner());
        setEventcalOwner(calendarInfo.getSyncKey());
        setLinkageType(calendarInfo.getRemark());
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLinkageType(String linkageType) {
        this.linkageType = linkageType;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setPrivilegeExternalContent(int privilegeExternalContent) {
        this.privilegeExternalContent = privilegeExternalContent;
    }

    public void setPrivilegeWriteContent(int privilegeWriteContent) {
        this.privilegeWriteContent = privilegeWriteContent;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Builds the column map for insert or update from every field except id, so the _id column is
     * never part of the values. Int fields are boxed, and null strings are written as SQL NULL.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("calendar_displayName", getDisplayName());
        contentValues.put("calendar_color", Integer.valueOf(getColor()));
        contentValues.put("account_name", getAccountName());
        contentValues.put("account_type", getAccountType());
        contentValues.put("ownerAccount", getOwnerAccount());
        contentValues.put("uri", getUri());
        contentValues.put("ctag", getCtag());
        contentValues.put("server_url", getServerUrl());
        contentValues.put("dirty", Integer.valueOf(getDirty()));
        contentValues.put("privilege_write_content", Integer.valueOf(getPrivilegeWriteContent()));
        contentValues.put("privilege_external_content", Integer.valueOf(getPrivilegeExternalContent()));
        contentValues.put("folder_id", getFolderId());
        contentValues.put("eventcal_folder_id", getEventcalFolderId());
        contentValues.put("eventcal_owner", getEventcalOwner());
        contentValues.put("linkage_type", getLinkageType());
        return contentValues;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public int getColor() {
        return this.color;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getCtag() {
        return this.ctag;
    }

    public int getDirty() {
        return this.dirty;
    }

    public String getEventcalFolderId() {
        return this.eventcalFolderId;
    }

    public String getEventcalOwner() {
        return this.eventcalOwner;
    }

    public String getFolderId() {
        return this.folderId;
    }

    public long getId() {
        return this.id;
    }

    public String getLinkageType() {
        return this.linkageType;
    }

    public String getOwnerAccount() {
        return this.ownerAccount;
    }

    public int getPrivilegeExternalContent() {
        return this.privilegeExternalContent;
    }

    public int getPrivilegeWriteContent() {
        return this.privilegeWriteContent;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public String getUri() {
        return this.uri;
    }

    /**
     * Only an exact 1 is true here and in isPrivilegeWriteContent. The manager's
     * isWritableCalendar relies on this test.
     */
    public boolean isPrivilegeExternalContent() {
        return this.privilegeExternalContent == 1;
    }

    public boolean isPrivilegeWriteContent() {
        return this.privilegeWriteContent == 1;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setCtag(String ctag) {
        this.ctag = ctag;
    }

    public void setDirty(int dirty) {
        this.dirty = dirty;
    }

    public void setEventcalFolderId(String eventcalFolderId) {
        this.eventcalFolderId = eventcalFolderId;
    }

    public void setEventcalOwner(String eventcalOwner) {
        this.eventcalOwner = eventcalOwner;
    }
}
