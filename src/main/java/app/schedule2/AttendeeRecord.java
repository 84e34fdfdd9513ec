package app.schedule2;

import stamps.StampUtils;

public class AttendeeRecord {

    /**
     * Projection for schedule_ex rows. The constructor keeps only id, stamp_id, dl_stamp_id, color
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
    private int stampId;
    private String dlStampId;
    private int color;
    private String syncId;

    public AttendeeRecord(int id, int stampId, String dlStampId, int color, String syncId) {
        this.id = id;
        this.stampId = stampId;
        this.dlStampId = dlStampId;
        this.color = color;
        this.syncId = syncId;
    }

    public String getDlStampId() {
        return dlStampId;
    }

    public int getColor() {
        return color;
    }

    public int getStampId() {
        return stampId;
    }

    /**
     * Computed on every call from stampId and dlStampId through StampUtils.hasIdentifier; no
     * stored flag is consulted.
     */
    public boolean hasStamp() {
        return StampUtils.hasIdentifier(stampId, dlStampId);
    }
}
