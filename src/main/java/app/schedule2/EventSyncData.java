package app.schedule2;

/**
 * One calendar as CalendarManager (device calendars, type 1) and SyncCalendarManager (sync
 * calendars, type 2) list it.
 */
public class EventSyncData {
    /**
     * These initial values are always replaced, since both constructors assign every field.
     */
    public int accessLevel = -1;
    public int privilegeWriteContent = 0;
    public int privilegeExternalContent = 0;

    public String linkageType;
    public String displayName;
    public String ownerAccount;
    public String uri;
    public String accountType;
    public int color;
    public int calendarType;
    public long id;

    /**
     * Short form: linkageType stays null, and privilegeWriteContent and privilegeExternalContent
     * start at 0.
     */
    public EventSyncData(long id, String displayName, String ownerAccount, String accountType, int color, int accessLevel, int calendarType, String uri) {
        this(id, displayName, ownerAccount, accountType, color, accessLevel, calendarType, uri, null, 0, 0);
    }

    public EventSyncData(long id, String displayName, String ownerAccount, String accountType, int color, int accessLevel, int calendarType, String uri, String linkageType, int privilegeWriteContent, int privilegeExternalContent) {
        this.displayName  = displayName;
        this.id           = id;
        // color holds the result of ScheduleManager.toOpaqueColor, not the raw argument, so code
        // reading it back gets the converted value.
        this.color        = ScheduleManager.toOpaqueColor(color);
        this.accessLevel  = accessLevel;
        this.calendarType = calendarType;
        this.ownerAccount = ownerAccount;
        this.accountType  = accountType;
        this.uri          = uri;
        this.linkageType  = linkageType;
        this.privilegeWriteContent    = privilegeWriteContent;
        this.privilegeExternalContent = privilegeExternalContent;
    }
}
