/*
 * Converts a SmartUx response into UxData: detail and meta each become data models, which are
 * wrapped in UxDataGson and handed to UxData.convertFrom.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDataGson

/**
 * SmartUx情報レスポンス
 */
data class MelleRexDataResponse(
    val detail: MelleRexDetailResponse,
    val meta: MelleRexMetaResponse
) {
    fun toDataModel(): UxData {
        val detail = detail.toDataModel()
        val meta = meta.toDataModel()
        // Meta goes first here.
        return UxData.convertFrom(
            UxDataGson(
                meta,
                detail
            )
        )
    }
}
