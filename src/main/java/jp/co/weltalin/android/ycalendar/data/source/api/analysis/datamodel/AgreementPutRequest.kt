/*
 * Holds an agreement status as the integer body of the analysis-option agreement request, and the
 * companion's convert turns a domain Agreement into that body.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.analysis.datamodel

import agreement.Agreement

/**
 * [Analysis API]
 * 解析オプション同意状況リクエストデータ
 *
 * @property status 同意状況
 */
data class AgreementPutRequest(
    val status: Int
) {
    companion object {
        /**
         * ドメインモデル[Agreement]をデータモデルに変換します。
         *
         * @param agreement 同意状況
         * @return データモデル
         */
        fun convert(agreement: Agreement): AgreementPutRequest {
            // This when is used as an expression, so it must cover every Agreement case, and a new
            // case will not compile until it gets a branch here.
            return AgreementPutRequest(
                when (agreement) {
                    Agreement.DENY -> Agreement.DENY.value
                    Agreement.ALLOW -> Agreement.ALLOW.value
                    Agreement.NONE -> Agreement.NONE.value
                }
            )
        }
    }
}
