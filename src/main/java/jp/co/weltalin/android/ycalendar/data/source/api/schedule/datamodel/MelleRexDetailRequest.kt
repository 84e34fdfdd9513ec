package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDetail

/**
 * SmartUx詳細情報リクエスト
 */
data class MelleRexDetailRequest(
    val beauty: UxBeautyRequest? = null,
    val dp: UxDpRequest? = null,
    val gourmet: UxGourmetRequest? = null,
    val train: UxTrainRequest? = null,
    val travel: UxTravelRequest? = null
) {
    companion object {
        /**
         * Each category is converted only when present. Absent ones stay null like the defaults,
         * so a detail with no categories equals MelleRexDetailRequest().
         */
        fun convert(uxDetail: UxDetail): MelleRexDetailRequest {
            return MelleRexDetailRequest(
                beauty = uxDetail.beauty?.let { UxBeautyRequest.convert(it) },
                dp = uxDetail.dp?.let { UxDpRequest.convert(it) },
                gourmet = uxDetail.gourmet?.let { UxGourmetRequest.convert(it) },
                train = uxDetail.train?.let { UxTrainRequest.convert(it) },
                travel = uxDetail.travel?.let { UxTravelRequest.convert(it) }
            )
        }
    }
}
