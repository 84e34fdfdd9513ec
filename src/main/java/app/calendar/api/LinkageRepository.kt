/*
 * Records and queries links between a Guid and a DeliveryCompany. setLinkage, removeLinkage and
 * hasLinkage run synchronously. getLinkageStatus and getLinkage return Single, each giving one
 * value or an error for the given guid.
 */
package app.calendar.api

import delivery.DeliveryCompany
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageDeliveryStates
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageStatus
import app.calendar.model.Guid

interface LinkageRepository {
    fun setLinkage(guid: Guid, deliveryCompany: DeliveryCompany, enabled: Boolean)
    fun removeLinkage(guid: Guid)
    fun getLinkageStatus(syncGuid: Guid): io.reactivex.Single<LinkageStatus.InternalService>
    fun getLinkage(syncGuid: Guid): io.reactivex.Single<LinkageDeliveryStates>
    fun hasLinkage(syncGuid: Guid, name: DeliveryCompany): Boolean
}
