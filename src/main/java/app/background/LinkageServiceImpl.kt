/*
 * Fetches delivery linkage state for the current sync Guid from a repository and wraps it in
 * Singles that log start and end checkpoints. Every method resolves the Guid through getSyncGuid,
 * which throws when none is available. The four fetch methods turn that into Single.error, while
 * setLinkageItem reports it instead. The two forced fetches call removeLinkage before getLinkage,
 * but the two state fetches do not. Announce states keep a company's status only when it is
 * expiring and no linkage is recorded for it.
 */
package app.background

import app.calendar.api.LinkageRepository
import app.calendar.api.SyncController
import app.calendar.model.Guid
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import delivery.DeliveryCompany
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageDeliveryAnnounceStates
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageDeliveryStates
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageStatus
import schedule.service.LinkageContract

class LinkageServiceImpl(
    private val linkageRepository: LinkageRepository,
    private val loginInfoRepository: SyncController
) : LinkageContract {

    override fun getLinkageAccounts(): Single<LinkageDeliveryAnnounceStates> {
        return try {
            val syncGuid = getSyncGuid()
            // removeLinkage runs now, while the Single is being built and not on subscribe, so it
            // takes effect even if the result is never subscribed.
            linkageRepository.removeLinkage(syncGuid)
            // Each company's entry becomes null unless its status is expiring and hasLinkage is
            // false; for example, an expiring YAMATO status with no recorded linkage is kept.
            linkageRepository.getLinkage(syncGuid).map {
                LinkageDeliveryAnnounceStates(
                    it.esYamatoDeliveryAnnounce(syncGuid),
                    it.esSagawaDeliveryAnnounce(syncGuid)
                )
            }.doOnSubscribe {
                // 処理開始を記録
                ForceDeliveryStartLogger.logEvent(it)
            }.doOnSuccess {
                // 処理終了を記録
                ForceDeliveryEndLogger.logEvent(it)
            }
        } catch (ex: IllegalStateException) {
            // Catches an IllegalStateException thrown while the Single is built, such as a missing
            // Guid. Errors emitted later by the Single itself pass straight to the subscriber.
            Single.error(ex)
        }
    }

    override fun getLinkageServices(): Single<LinkageDeliveryStates> {
        return try {
            val syncGuid = getSyncGuid()
            linkageRepository.removeLinkage(syncGuid)
            linkageRepository.getLinkage(syncGuid).doOnSubscribe {
                // 処理開始を記録
                ForceDeliveryStatesStartLogger.logEvent(it)
            }.doOnSuccess {
                // 処理終了を記録
                ForceDeliveryStatesEndLogger.logEvent(it)
            }
        } catch (ex: IllegalStateException) {
            Single.error(ex)
        }
    }

    override fun getInternalServiceStatus(): Single<LinkageStatus.InternalService> {
        // A missing Guid is returned as Single.error.
        return try {
            linkageRepository.getLinkageStatus(getSyncGuid()).doOnSubscribe {
                // 処理開始を記録
                ForceMailStatesStartLogger.logEvent(it)
            }.doOnSuccess {
                // 処理終了を記録
                ForceMailStatesEndLogger.logEvent(it)
            }
        } catch (ex: IllegalStateException) {
            Single.error(ex)
        }
    }

    override fun getLinkageServicesState(): Single<LinkageDeliveryStates> {
        return try {
            val syncGuid = getSyncGuid()
            // This is the same fetch as getLinkageServices but without removeLinkage, so it reads
            // whatever linkage state the repository already holds.
            linkageRepository.getLinkage(syncGuid).doOnSubscribe {
                // 処理開始を記録
                DeliveryStatesStartLogger.logEvent(it)
            }.doOnSuccess {
                // 処理終了を記録
                DeliveryStatesEndLogger.logEvent(it)
            }
        } catch (ex: IllegalStateException) {
            Single.error(ex)
        }
    }

    override fun getLinkageAccountsState(): Single<LinkageDeliveryAnnounceStates> {
        return try {
            val syncGuid = getSyncGuid()
            linkageRepository.getLinkage(syncGuid).map {
                LinkageDeliveryAnnounceStates(
                    it.esYamatoDeliveryAnnounce(syncGuid),
                    it.esSagawaDeliveryAnnounce(syncGuid)
                )
            }.doOnSubscribe {
                // 処理開始を記録
                DeliveryAnnounceStartLogger.logEvent(it)
            }.doOnSuccess {
                // 処理終了を記録
                DeliveryAnnounceEndLogger.logEvent(it)
            }
        } catch (ex: IllegalStateException) {
            Single.error(ex)
        }
    }

    override fun setLinkageItem(name: DeliveryCompany) {
        // The start checkpoint is sent before the Guid is resolved, so a missing Guid leaves a
        // start with no matching end.
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.SRV_LINKAGE_CLOSE_DELIVERY_ANNOUNCE, "start")
        try {
            linkageRepository.setLinkage(getSyncGuid(), name, true)
            EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.SRV_LINKAGE_CLOSE_DELIVERY_ANNOUNCE, "end")
        } catch (ex: IllegalStateException) {
            // The exception is reported and swallowed, so callers get no signal that setLinkage
            // was skipped.
            ErrorReporter.report(ex)
        }
    }

    /**
     * Keeps the SAGAWA status only when no linkage is recorded for this Guid and the status is
     * expiring, and otherwise yields null. hasLinkage is queried first, on each success of the
     * fetch.
     */
    private fun LinkageDeliveryStates.esSagawaDeliveryAnnounce(syncGuid: Guid) =
        getStatus(DeliveryCompany.SAGAWA).takeIf {
            !linkageRepository.hasLinkage(
                syncGuid,
                DeliveryCompany.SAGAWA
            ) && it.isExpiring
        }

    /**
     * Applies the same rule as esSagawaDeliveryAnnounce to YAMATO.
     */
    private fun LinkageDeliveryStates.esYamatoDeliveryAnnounce(syncGuid: Guid) =
        getStatus(DeliveryCompany.YAMATO).takeIf {
            !linkageRepository.hasLinkage(
                syncGuid,
                DeliveryCompany.YAMATO
            ) && it.isExpiring
        }

    /**
     * Throws IllegalStateException when getCurrentGuid returns null, and every public method
     * catches exactly this exception type.
     */
    private fun getSyncGuid(): Guid {
        return loginInfoRepository.getCurrentGuid()
            ?: throw IllegalStateException("Failed to get SyncGuid.")
    }
}
