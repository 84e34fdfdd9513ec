/*
 * Sends the "end" checkpoint for the forced mail-states fetch; it is called from doOnSuccess with
 * the internal service status.
 */
package app.background

import app.log2.EventCode
import app.log2.EventLogger
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageStatus

object ForceMailStatesEndLogger {
    fun logEvent(it: LinkageStatus.InternalService) {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.SRV_LINKAGE_GET_FORCE_MAIL_STATES,
            "end"
        )
    }
}
