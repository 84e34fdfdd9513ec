package schedule.service

import delivery.DeliveryCompany
import f5.u_2
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageDeliveryAnnounceStates
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageDeliveryStates
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageStatus

/**
 * Services and accounts each have two getters with the same return type: a plain one and a
 * State-suffixed one.
 */
interface LinkageContract {
  fun getLinkageServices(): u_2<LinkageDeliveryStates>
  fun setLinkageItem(item: DeliveryCompany)
  fun getLinkageAccounts(): u_2<LinkageDeliveryAnnounceStates>
  fun getLinkageServicesState(): u_2<LinkageDeliveryStates>
  fun getLinkageAccountsState(): u_2<LinkageDeliveryAnnounceStates>
  fun getInternalServiceStatus(): u_2<LinkageStatus.InternalService>
}
