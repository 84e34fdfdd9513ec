package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData

/**
 * SmartUx情報リクエスト
 */
data class MelleRexDataRequest(
    val detail: MelleRexDetailRequest,
    val meta: MelleRexMetaRequest
) {
    companion object {
        fun convert(uxData: UxData): MelleRexDataRequest {
            // A null detail becomes an empty MelleRexDetailRequest with every category null, so the
            // request always carries a detail object.
            val detail = uxData.detail?.let { MelleRexDetailRequest.convert(it) } ?: MelleRexDetailRequest()
            val meta = MelleRexMetaRequest.convert(uxData.meta)

            return MelleRexDataRequest(
                detail = detail,
                meta = meta
            )
        }
    }
}
