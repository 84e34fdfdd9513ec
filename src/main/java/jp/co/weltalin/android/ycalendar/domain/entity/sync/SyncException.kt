/*
 * Wraps a sync failure in a typed error. The type drives the boolean checks callers test, and it
 * prefixes the message with a label made from the type's class name plus an optional detail code.
 * Only Api carries detail (status and error code); the other types are singletons.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.sync

class SyncException : Exception {
    val errorType: ErrorType

    constructor(errorType: ErrorType = ErrorType.Unset) : super() {
        this.errorType = errorType
    }
    constructor(e: Exception, errorType: ErrorType): super(e) {
        this.errorType = errorType
    }
    constructor(errorType: ErrorType, message: String?): super(message) {
        this.errorType = errorType
    }

    val isConflict: Boolean get() = errorType is ErrorType.Api && errorType.isConflict
    val isInvalidRequest: Boolean get() = errorType is ErrorType.Api && errorType.isInvalidRequest
    val isServiceUnavailable: Boolean get() = errorType is ErrorType.Api && errorType.isServiceUnavailable
    val isNetworkError: Boolean get() = errorType is ErrorType.Network
    /**
     * With Api(409) and message "timeout" this gives "Api-409###timeout"; with no message it gives
     * just "Api-409".
     */
    override val message: String?
        get() {
            return super.message?.let{
                "${errorType.getLabel()}###$it"
            } ?: run {
                errorType.getLabel()
            }
        }

    sealed class ErrorType() {
        /**
         * Runtime simple name of the concrete subtype, e.g. "Network" for the Network object.
         */
        private val className = this::class.java.simpleName
        open val detailCode: String? = null

        data class Api(
            private val statusCode: Int? = null,
            private val errorCode: String? = null,
        ): ErrorType() {
            /**
             * Error code wins over status, so Api(400, "400-002") labels as "Api-400-002", and
             * with both null the label is plain "Api".
             */
            override val detailCode: String? get() = errorCode ?: statusCode?.toString()
            val isConflict: Boolean get() = statusCode == 409
            val isInvalidRequest: Boolean get() = statusCode == 400 && errorCode == "400-002"
            val isServiceUnavailable: Boolean get() = statusCode == 503
        }

        object Login: ErrorType()
        object Token: ErrorType()
        object Network: ErrorType()
        object Sync: ErrorType()
        object Unset : ErrorType()

        fun getLabel() = if (detailCode == null) className else "$className-$detailCode"
    }

}
