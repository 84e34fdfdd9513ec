package app.schedule2;

import stamps.StampUtils;

public class AttendeeRecord {

    /**
     * Projection for attendee rows. The constructor keeps only id, event_type, birth_name, color
     * and sync_id.
     */
    public static final String[] COLUMNS = {
            "_id",
            "schedule_id",
            "event_type",
            "color",
            "birth_flg",
            "birth_name",
            "birth_user_id",
            "sources_id",
            "stamp_id",
            "dl_stamp_id",
            "sync_id"
    };

    private int id;
    private int eventType;
    private String birthName;
    private int color;
    private String syncId;

    public AttendeeRecord(int id, int eventType, String birthName, int color, String syncId) {
        this.id = id;
        this.eventType = eventType;
        this.birthName = birthName;
        this.color = color;
        this.syncId = syncId;
    }

    public String getBirthName() {
        return birthName;
    }

    public int getColor() {
        return color;
    }

    public int getEventType() {
        return eventType;
    }

    /**
     * Computed on every call from eventType and birthName through StampUtils.hasIdentifier; no
     * stored flag is consulted.
     */
    public boolean isBirthEvent() {
        return StampUtils.hasIdentifier(eventType, birthName);
    }
}
