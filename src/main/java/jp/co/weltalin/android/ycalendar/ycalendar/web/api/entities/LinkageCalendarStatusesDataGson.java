/*
 * Maps three nested status maps to LinkageStatus values and compares instances by those derived
 * values. Each public getter hands one map to getTargetStatus, which reads the Boolean under the
 * status key: true gives Linkage, false gives NoLinkage, and a missing map or key gives Fail.
 */
package jp.co.weltalin.android.ycalendar.ycalendar.web.api.entities;

import linkage.LinkageStatus;

import java.io.Serializable;
import java.util.Map;

public class LinkageCalendarStatusesDataGson implements Serializable {

    private static final String TAG = "LinkageCalendarStatusesDataGson";
    private static final String KEY_STATUS = "status";

    private Map<String, Boolean> mail;

    private Map<String, Boolean> sagawa;

    private Map<String, Boolean> yamato;

    @Override
    public boolean equals(Object o) {
        if (o instanceof LinkageCalendarStatusesDataGson) {
            return equals((LinkageCalendarStatusesDataGson) o);
        }
        return super.equals(o);
    }

    /**
     * Equality needs all three derived statuses to match, so a null map and a null status value
     * both count as Fail and compare equal.
     */
    private boolean equals(LinkageCalendarStatusesDataGson other) {
        if (other == null) {
            return false;
        }
        return getMailStatus() == other.getMailStatus()
                && getYamatoStatus() == other.getYamatoStatus()
                && getSagawaStatus() == other.getSagawaStatus();
    }

    private LinkageStatus getTargetStatus(Map<String, Boolean> targetMap) {
        if (targetMap == null || !targetMap.containsKey(KEY_STATUS)) {
            return LinkageStatus.Fail;
        }
        // A null Boolean under the key throws on unboxing, which the catch maps to Fail.
        try {
            return targetMap.get(KEY_STATUS) ? LinkageStatus.Linkage : LinkageStatus.NoLinkage;
        } catch (NullPointerException e) {
            return LinkageStatus.Fail;
        }
    }

    public LinkageStatus getMailStatus() {
        return getTargetStatus(mail);
    }

    public LinkageStatus getSagawaStatus() {
        return getTargetStatus(sagawa);
    }

    public LinkageStatus getYamatoStatus() {
        return getTargetStatus(yamato);
    }

}
