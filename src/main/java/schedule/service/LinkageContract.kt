/*
 * Declares linkage queries that each return a Single: service states, announce account states and
 * an internal service status, plus one synchronous setter taking a DeliveryCompany.
 */
package schedule.service

import delivery.DeliveryCompany
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageDeliveryAnnounceStates
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageDeliveryStates
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageStatus

interface LinkageContract {
  fun getLinkageServices(): Single<LinkageDeliveryStates>
  fun setLinkageItem(item: DeliveryCompany)
  fun getLinkageAccounts(): Single<LinkageDeliveryAnnounceStates>
  /**
   * This shares its return type with getLinkageServices, and getLinkageAccountsState shares its
   * type with getLinkageAccounts, so callers must pick by name rather than by signature.
   */
  fun getLinkageServicesState(): Single<LinkageDeliveryStates>
  fun getLinkageAccountsState(): Single<LinkageDeliveryAnnounceStates>
  fun getInternalServiceStatus(): Single<LinkageStatus.InternalService>
}
