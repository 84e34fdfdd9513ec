/*
 * Holds a non-null linkage state for each delivery company. getStatus picks one by
 * DeliveryCompany, and isAnyExpiring checks both.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.linkage

import delivery.DeliveryCompany

data class LinkageDeliveryStates(
    val yamato: LinkageStatus.ExternalService,
    val sagawa: LinkageStatus.ExternalService
) {
    fun getStatus(name: DeliveryCompany) = when (name) {
        DeliveryCompany.YAMATO -> yamato
        DeliveryCompany.SAGAWA -> sagawa
    }

    val isAnyExpiring get() = yamato.isExpiring || sagawa.isExpiring
}
