/*
 * Exception for analysis errors that carries a sealed ErrorType and offers checks for token,
 * network and API failures. Each constructor sets errorType, and Unset is the default where none
 * is given. The API checks are true only for an Api type whose statusCode is 400, 401 or 500, so a
 * null status answers false to all of them.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.analysis

/**
 * 分析関連で起きたエラーを表すクラス
 *
 * @property errorType エラータイプ
 */
class AnalysisException : Exception {

    private val errorType: ErrorType

    @JvmOverloads
    constructor(errorType: ErrorType = ErrorType.Unset) : super() {
        this.errorType = errorType
    }

    constructor(e: Exception, errorType: ErrorType) : super(e) {
        this.errorType = errorType
    }

    constructor(errorType: ErrorType, message: String?) : super(message) {
        this.errorType = errorType
    }

    fun getErrorType() = errorType

    fun isTokenError() = errorType is ErrorType.Token

    fun isNetWorkError() = errorType is ErrorType.Network

    fun isApiBadRequest() = errorType is ErrorType.Api && errorType.isBadRequest()

    fun isApiServiceUnavailable() = errorType is ErrorType.Api && errorType.isServiceUnavailable()

    fun isApiUnauthorized() = errorType is ErrorType.Api && errorType.isUnauthorized()

    /**
     * エラータイプ毎の種類を表す
     */
    sealed class ErrorType {

        private val className = this.javaClass.simpleName
        open fun getCode(): String? { return null }

        object Unset : ErrorType()
        object Token : ErrorType()
        object Network : ErrorType()
        data class Api(private val statusCode: Int? = null, private val errorCode: String? = null) : ErrorType() {
            /**
             * errorCode wins over statusCode, so Api(404, null) gives "404", while Api(404, "E1")
             * gives "E1".
             */
            override fun getCode(): String? {
                return errorCode ?: statusCode?.toString()
            }

            fun isBadRequest() = statusCode == 400

            fun isUnauthorized() = statusCode == 401

            fun isServiceUnavailable() = statusCode == 500
        }
    }
}
