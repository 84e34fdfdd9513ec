package app.calendar.api

import delivery.DeliveryCompany
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageDeliveryStates
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageStatus
import app.calendar.model.Guid

interface LinkageRepository {
    /**
     * Both guid and deliveryCompany may be null, and enabled is the only non-null argument.
     */
    fun setLinkage(guid: Guid?, deliveryCompany: DeliveryCompany?, enabled: Boolean)
    fun removeLinkage(guid: Guid?)
    fun getLinkageStatus(syncGuid: Guid?): io.reactivex.Single<LinkageStatus.InternalService?>
    /**
     * Both the wrapper and the delivery states may be null, unlike getLinkageStatus.
     */
    fun getLinkage(syncGuid: Guid?): io.reactivex.Single<LinkageDeliveryStates?>?
    fun hasLinkage(syncGuid: Guid?, name: DeliveryCompany?): Boolean
}
