package jp.co.weltalin.android.ycalendar.data.source.api.analysis.datamodel

import agreement.Agreement

/**
 * [Analysis API]
 * 解析オプション同意状況レスポンスデータ
 *
 * @property status 同意状況
 */
data class AgreementResponse(
    val status: Int
) {
    /**
     * データモデルをドメインモデルに変換します。
     */
    fun toDomain(): Agreement {
        // The status is not checked here. A code outside the known values is left to
        // Agreement.fromValue.
        return Agreement.fromValue(status)
    }
}
