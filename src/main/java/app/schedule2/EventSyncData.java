package app.schedule2;

public class EventSyncData {
    /**
     * These initial values are always replaced, since both constructors assign every field.
     */
    public int syncStatus = -1;
    public int retryCount = 0;
    public int revision   = 0;

    public String lastModified;
    public String syncKey;
    public String deviceId;
    public String etag;
    public String serverId;
    public int flags;
    public int versionNo;
    public long eventId;

    /**
     * Short form: lastModified stays null, and retryCount and revision start at 0.
     */
    public EventSyncData(long eventId, String syncKey, String deviceId, String serverId, int flags, int syncStatus, int versionNo, String etag) {
        this(eventId, syncKey, deviceId, serverId, flags, syncStatus, versionNo, etag, null, 0, 0);
    }

    public EventSyncData(long eventId, String syncKey, String deviceId, String serverId, int flags, int syncStatus, int versionNo, String etag, String lastModified, int retryCount, int revision) {
        this.syncKey      = syncKey;
        this.eventId      = eventId;
        // flags holds the result of ScheduleManager.toOpaqueColor, not the raw argument, so code
        // reading it back gets the converted value.
        this.flags        = ScheduleManager.toOpaqueColor(flags);
        this.syncStatus   = syncStatus;
        this.versionNo    = versionNo;
        this.deviceId     = deviceId;
        this.serverId     = serverId;
        this.etag         = etag;
        this.lastModified = lastModified;
        this.retryCount   = retryCount;
        this.revision     = revision;
    }
}
