/*
 * Holds a response's optional detail sections (beauty, delivery, dp, gourmet, train, travel) and
 * maps them into a single UxDetail in one call, converting each section with its own toDataModel.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDetail

data class MelleRexDetailResponse(
    val beauty: UxBeautyResponse? = null,
    val delivery: UxDeliveryResponse? = null,
    val dp: UxDpResponse? = null,
    val gourmet: UxGourmetResponse? = null,
    val train: UxTrainResponse? = null,
    val travel: UxTravelResponse? = null
) {
    /**
     * Each section is converted only when present, so any section missing from the response is
     * passed to UxDetail as null.
     */
    fun toDataModel(): UxDetail {
        return UxDetail(
            train = train?.toDataModel(),
            beauty = beauty?.toDataModel(),
            gourmet = gourmet?.toDataModel(),
            travel = travel?.toDataModel(),
            delivery = delivery?.toDataModel(),
            dp = dp?.toDataModel()
        )
    }
}
