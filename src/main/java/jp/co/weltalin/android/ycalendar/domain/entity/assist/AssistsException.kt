/*
 * Exception for assist errors that carries a public sealed ErrorType, with Unset as the default
 * wherever a constructor omits one. The checks look for token or network errors, or for an Api
 * type with a given status: 503 for maintenance, and 400, 401 and 500 for the others.
 * ErrorType.getName builds a label from the runtime simple class name and, when present, the code.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.assist

/**
 * Assist 関連で起きた例外を表すクラス
 *
 * @property errorType エラータイプ
 */
class AssistsException : Exception {

    val errorType: ErrorType

    @JvmOverloads
    constructor(errorType: ErrorType = ErrorType.Unset) : super() {
        this.errorType = errorType
    }

    @JvmOverloads
    constructor(e: Exception, errorType: ErrorType = ErrorType.Unset) : super(e) {
        this.errorType = errorType
    }

    constructor(errorType: ErrorType, message: String?) : super(message) {
        this.errorType = errorType
    }

    /**
     * The message-only form delegates to the two-argument constructor with Unset.
     */
    constructor(message: String?) : this(ErrorType.Unset, message)

    fun isTokenError() = errorType is ErrorType.Token

    fun isNetWorkError() = errorType is ErrorType.Network

    fun isApiMaintenanceMode() = errorType is ErrorType.Api && errorType.isMaintenanceMode()

    fun isApiBadRequest() = errorType is ErrorType.Api && errorType.isBadRequest()

    fun isApiServiceUnavailable() = errorType is ErrorType.Api && errorType.isServiceUnavailable()

    fun isApiUnauthorized() = errorType is ErrorType.Api && errorType.isUnauthorized()

    /**
     * エラータイプ毎の種類を表す
     */
    sealed class ErrorType {

        private val className = this.javaClass.simpleName
        open val code: String? = null

        fun getName(): String {
            // Api(503, null) has code "503", so its name is "Api-503"; objects such as Token have
            // no code and give just "Token".
            return if (code != null) {
                "$className-$code"
            } else {
                className
            }
        }

        object Unset : ErrorType()
        object Token : ErrorType()
        object Network : ErrorType()
        data class Api(val statusCode: Int? = null, val errorCode: String? = null) : ErrorType() {
            override val code: String?
                get() = errorCode ?: statusCode?.toString()

            fun isMaintenanceMode() = statusCode == 503
            fun isBadRequest() = statusCode == 400
            fun isUnauthorized() = statusCode == 401
            fun isServiceUnavailable() = statusCode == 500
        }
    }
}
