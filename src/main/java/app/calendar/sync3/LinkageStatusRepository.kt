/*
 * Tracks, per sync GUID, whether the Yamato and Sagawa delivery linkages and the mail linkage are
 * active, combining a remote status API with values kept in AppPreferences. Reads come from
 * preferences, or from linkageApi until preferences report the GUID as loaded. Every API response
 * is written back through saveResponse before the result is emitted. Boolean-plus-expiration pairs
 * are turned into LinkageStatus values by toExternalService and toInternalService, which compare
 * expirations in Unix seconds against the device clock. Each public Single logs a start checkpoint
 * on subscribe, then an end or end_err event through EventLogger.
 */
package app.calendar.sync3

import app.calendar.api.LinkageRepository
import delivery.DeliveryCompany
import io.reactivex.Single
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.data.source.api.extension.getTraceId
import jp.co.weltalin.android.ycalendar.data.source.api.linkage.datamodel.ExternalLinkageStatus
import jp.co.weltalin.android.ycalendar.data.source.api.linkage.datamodel.LinkageCalendarResponse
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageDeliveryStates
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageException
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageStatus
import linkage.LinkageCalendarRepository
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.secure.prefs.AppPreferences

class LinkageStatusRepository(
    private val linkageApi: LinkageCalendarRepository,
    private val securePreferences: AppPreferences
) : LinkageRepository {
    /**
     * Stores the user's own on/off choice per company; saveYamatoStatus and saveSagawaStatus clear
     * these same setters to false when the server reports a new expiration.
     */
    override fun setLinkage(syncGuid: Guid, name: DeliveryCompany, enabled: Boolean) {
        when (name) {
            DeliveryCompany.YAMATO -> {
                securePreferences.setFlag(syncGuid.value, enabled)
            }
            DeliveryCompany.SAGAWA -> {
                securePreferences.setEnabled(syncGuid.value, enabled)
            }
        }
    }

    override fun removeLinkage(syncGuid: Guid) {
        securePreferences.setOptionalFlag(syncGuid.value, false) // 連携APIの利用状態を初期化する
    }

    /**
     * isLoaded selects the source: false goes to the API via fetchDeliveryStates, and true
     * rebuilds both statuses from preferences without a network call.
     */
    override fun getLinkage(syncGuid: Guid): Single<LinkageDeliveryStates> {
        val isLoaded = securePreferences.isLoaded(syncGuid.value)

        val source = if (!isLoaded) {
            fetchDeliveryStates(syncGuid)
        } else {
            Single.create<LinkageDeliveryStates> { emitter ->
                val yamato = readYamatoStatus(syncGuid)
                val sagawa = readSagawaStatus(syncGuid)
                emitter.onSuccess(
                    LinkageDeliveryStates(yamato, sagawa)
                )
            }
        }
        // The same isLoaded value is logged as cache=1 or cache=0, so the end event shows which
        // source answered.
        return source
            .doOnSubscribe {
                EventLogger.sendCheckPointEventOrDefault(
                    EventCode.ActionCode.REP_LINKAGE_GET_DELIVERY_STATES,
                    "start"
                )
            }
            .doOnSuccess {
                EventLogger.sendEvent(
                    EventCode.ActionCode.REP_LINKAGE_GET_DELIVERY_STATES,
                    hashMapOf(
                        EventKey.CHECK_POINT to "end",
                        EventKey.EXTRA to describeStates(isLoaded, it)
                    )
                )
            }
            .doOnError {
                EventLogger.sendErrorEventOrDefault(
                    EventCode.ActionCode.REP_LINKAGE_GET_DELIVERY_STATES,
                    "end_err",
                    it
                )
            }
    }

    override fun hasLinkage(syncGuid: Guid, name: DeliveryCompany): Boolean {
        return when (name) {
            DeliveryCompany.YAMATO -> {
                securePreferences.isEnabled(syncGuid.value)
            }
            DeliveryCompany.SAGAWA -> {
                securePreferences.hasFlag(syncGuid.value)
            }
        }
    }

    /**
     * Calls the status API on subscribe, saves the delivery parts of the response, and emits only
     * the mail status mapped through toInternalService.
     */
    override fun getLinkageStatus(syncGuid: Guid): Single<LinkageStatus.InternalService> {
        return Single.create<LinkageStatus.InternalService> { emitter ->
            val response = linkageApi.getLinkageCalendarStatusWithExpiration()
            EventLogger.sendEvent(
                EventCode.ActionCode.REP_LINKAGE_GET_MAIL_STATES,
                hashMapOf(EventKey.CHECK_POINT to "get_mail_states").apply {
                    response.getTraceId()?.let { put(EventKey.EXTRA, "X-B3-TraceId=${it}") }
                }
            )

            // A throw inside Single.create is delivered as onError, so a missing body reaches
            // subscribers and the end_err log rather than escaping to the caller.
            val body = response.body()
                ?: throw LinkageException(
                    LinkageException.ErrorType.Api(),
                    "response body is null."
                )

            // Delivery statuses from the same response are saved here too, although only the mail
            // status is emitted.
            saveResponse(syncGuid, body)
            emitter.onSuccess(
                body.mail.status.toInternalService()
            )
        }.doOnSubscribe {
            EventLogger.sendCheckPointEventOrDefault(
                EventCode.ActionCode.REP_LINKAGE_GET_MAIL_STATES,
                "start"
            )
        }.doOnSuccess {
            EventLogger.sendEvent(
                EventCode.ActionCode.REP_LINKAGE_GET_MAIL_STATES,
                hashMapOf(
                    EventKey.CHECK_POINT to "end",
                    EventKey.EXTRA to "mail_status=${it::class.java.simpleName}"
                )
            )
        }.doOnError {
            EventLogger.sendErrorEventOrDefault(
                EventCode.ActionCode.REP_LINKAGE_GET_MAIL_STATES,
                "end_err",
                it
            )
        }
    }

    // 現在時刻(端末のもの)
    private fun now(): Long {
        // Unix time in seconds, the unit of the expiration values it is compared with.
        return Calendar.getInstance().timeInMillis / 1000
    }

    private fun Boolean?.isUnknown(expiration: Long): Boolean {
        return this == null || expiration == -1L
    }

    /**
     * A value of 0 never counts as expired; any other time at or before now does, e.g. with now at
     * 1,000,000 an expiration of 1,000,000 or 900,000 is expired.
     */
    private fun Long.isExpired(): Boolean {
        return this != 0L && this - now() <= 0
    }

    // 残り30日以内
    private fun Long.isNearExpiration(): Boolean {
        // 2,592,000 is 30 days in seconds; with now at 1,000,000 an expiration of 1,500,000 leaves
        // 500,000 and qualifies, while a past time or one more than 30 days out does not.
        return (this - now()) in 1..2_592_000L
    }

    /**
     * Checks run in the order Fail, Expired, then the flag: for example true with expiration 0
     * skips Expired, and 0 minus now is negative, so it maps to Linkage rather than
     * NearExpiration.
     */
    fun Boolean?.toExternalService(expiration: Long): LinkageStatus.ExternalService {
        if (this == null || expiration == -1L) {
            return LinkageStatus.ExternalService.Fail
        }
        if (expiration.isExpired()) {
            return LinkageStatus.ExternalService.Expired(Unixtime.fromSeconds(expiration))
        }
        return when (this) {
            true -> {
                if (expiration.isNearExpiration())
                    LinkageStatus.ExternalService.NearExpiration(Unixtime.fromSeconds(expiration))
                else
                    LinkageStatus.ExternalService.Linkage
            }
            false -> LinkageStatus.ExternalService.NoLinkage
        }
    }

    fun Boolean?.toInternalService(): LinkageStatus.InternalService {
        return when (this) {
            true -> LinkageStatus.InternalService.Linkage
            false -> LinkageStatus.InternalService.NoLinkage
            null -> LinkageStatus.InternalService.Fail
        }
    }

    private fun readYamatoStatus(guid: Guid): LinkageStatus.ExternalService {
        val status = securePreferences.isHidden(guid.value)
        val expiration = securePreferences.getLastSyncTime(guid.value)
        return status.toExternalService(expiration)
    }

    private fun readSagawaStatus(guid: Guid): LinkageStatus.ExternalService {
        val status = securePreferences.containsGuid(guid.value)
        val expiration = securePreferences.getLastUpdated(guid.value)
        return status.toExternalService(expiration)
    }

    private fun saveResponse(syncGuid: Guid, body: LinkageCalendarResponse) {
        saveYamatoStatus(syncGuid, body.yamato)
        saveSagawaStatus(syncGuid, body.sagawa)
        // The flag set here is written only when neither company came back unknown; a partial
        // response leaves it as it was.
        if (!body.yamato.status.isUnknown(body.yamato.expiration) && !body.sagawa.status.isUnknown(body.sagawa.expiration)) {
            securePreferences.setOptionalFlag(syncGuid.value, true) // 両社の状態を取得できたことを記録する
        }
    }

    private fun saveSagawaStatus(syncGuid: Guid, sagawa: ExternalLinkageStatus) {
        // Unknown means a null status or an expiration of -1, the same pair toExternalService maps
        // to Fail.
        if (sagawa.status.isUnknown(sagawa.expiration)) {
            return // unknownは保存しない
        }
        securePreferences.setOptionalValue(syncGuid.value, sagawa.status)
        // takeIf yields null when the stored expiration equals the new one, so the user's toggle
        // is cleared only when the expiration has changed.
        securePreferences.getLastUpdated(syncGuid.value).takeIf { it != sagawa.expiration }?.let {
            securePreferences.setEnabled(syncGuid.value, false) // ユーザー設定のリセット
        }
        securePreferences.setTimestamp(syncGuid.value, sagawa.expiration)
    }

    private fun saveYamatoStatus(syncGuid: Guid, yamato: ExternalLinkageStatus) {
        if (yamato.status.isUnknown(yamato.expiration)) {
            return // unknownは保存しない
        }
        securePreferences.setPreferred(syncGuid.value, yamato.status)
        securePreferences.getLastSyncTime(syncGuid.value).takeIf { it != yamato.expiration }?.let {
            securePreferences.setFlag(syncGuid.value, false) // ユーザー設定のリセット
        }
        securePreferences.setSize(syncGuid.value, yamato.expiration)
    }

    /**
     * Network path of getLinkage: reads the delivery statuses from the API, stores them, and emits
     * them; a null body ends in onError.
     */
    fun fetchDeliveryStates(syncGuid: Guid): Single<LinkageDeliveryStates> =
        Single.create { emitter ->
            val response = linkageApi.getLinkageCalendarStatusWithExpiration()
            EventLogger.sendEvent(
                EventCode.ActionCode.REP_LINKAGE_GET_DELIVERY_STATES,
                hashMapOf(EventKey.CHECK_POINT to "get_delivery_states").apply {
                    response.getTraceId()?.let { put(EventKey.EXTRA, "X-B3-TraceId=${it}") }
                }
            )

            val body = response.body()
                ?: throw LinkageException(
                    LinkageException.ErrorType.Api(),
                    "response body is null."
                )

            saveResponse(syncGuid, body)

            // Statuses are mapped from the response itself, so an unknown entry still comes back
            // as Fail even though saveResponse skipped storing it.
            val yamato = body.yamato.status.toExternalService(body.yamato.expiration)
            val sagawa = body.sagawa.status.toExternalService(body.sagawa.expiration)

            emitter.onSuccess(
                LinkageDeliveryStates(yamato, sagawa)
            )
        }

    /**
     * Builds the log extra, e.g. cache=1,yamato_status=Linkage,sagawa_status=Expired followed by
     * sagawa_expiration when only sagawa.isExpiring is true.
     */
    private fun describeStates(cache: Boolean, states: LinkageDeliveryStates): String {
        return "cache=${if (cache) 1 else 0}" +
            ",yamato_status=${states.yamato::class.java.simpleName}${if (states.yamato.isExpiring) ",yamato_expiration=${states.yamato.expirationTime}" else ""}" +
            ",sagawa_status=${states.sagawa::class.java.simpleName}${if (states.sagawa.isExpiring) ",sagawa_expiration=${states.sagawa.expirationTime}" else ""}"
    }
}
