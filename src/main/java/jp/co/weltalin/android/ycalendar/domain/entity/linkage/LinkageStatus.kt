/*
 * Models linkage state as two separate hierarchies, InternalService and ExternalService. Only the
 * external Expired and NearExpiration cases carry an expiry Unixtime.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.linkage

import app.calendar.model.Unixtime

sealed class LinkageStatus {

    sealed class InternalService : LinkageStatus() {
        object Linkage : InternalService()

        object NoLinkage : InternalService()

        object Fail : InternalService()
    }

    sealed class ExternalService : LinkageStatus() {
        object NoLinkage : ExternalService()

        object Linkage : ExternalService()

        object Fail : ExternalService()

        data class Expired(val time: Unixtime) : ExternalService()

        data class NearExpiration(val time: Unixtime) : ExternalService()

        /**
         * True only for Expired and NearExpiration, the two cases that carry a time.
         */
        val isExpiring get() = this is Expired || this is NearExpiration

        /**
         * Returns the seconds value of the carried Unixtime, or null for NoLinkage, Linkage and
         * Fail.
         */
        val expirationTime get() = when (val self = this) {
            is Expired -> self.time.seconds
            is NearExpiration -> self.time.seconds
            else -> null
        }
    }
}
