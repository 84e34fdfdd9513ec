/*
 * Sends the "start" checkpoint for the forced delivery-states fetch; LinkageServiceImpl calls it
 * from doOnSubscribe on subscription.
 */
package app.background

import app.log2.EventCode
import app.log2.EventLogger
import io.reactivex.disposables.Disposable

object ForceDeliveryStatesStartLogger {
    fun logEvent(it: Disposable) {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.SRV_LINKAGE_GET_FORCE_DELIVERY_STATES,
            "start"
        )
    }
}
