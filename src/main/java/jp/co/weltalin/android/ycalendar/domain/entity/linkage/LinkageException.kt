/*
 * Exception whose ErrorType prefixes its message. The constructors accept a type alone, a cause,
 * or a type with an explicit message, and the type defaults to Unset.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.linkage

class LinkageException : Exception {
    private val errorType: ErrorType

    @JvmOverloads
    constructor(errorType: ErrorType = ErrorType.Unset) : super() {
        this.errorType = errorType
    }

    /**
     * Exception(cause) makes the cause's toString the superclass message, so message becomes
     * "Unset###" plus that text when no type is given.
     */
    constructor(e: Exception, errorType: ErrorType = ErrorType.Unset) : super(e) {
        this.errorType = errorType
    }

    constructor(errorType: ErrorType, message: String?) : super(message) {
        this.errorType = errorType
    }

    override val message: String?
        get() = super.message?.let { "${errorType.description}###$it" } ?: errorType.description

    sealed class ErrorType {
        private val className = this::class.java.simpleName
        val description: String
            get() = detail?.let { "$className-$it" } ?: className

        open val detail: String? = null

        object Network : ErrorType()

        data class Api(
            val statusCode: Int? = null,
            val errorCode: String? = null
        ) : ErrorType() {
            /**
             * errorCode takes precedence, so Api(404) is described as "Api-404".
             */
            override val detail: String?
                get() = errorCode ?: statusCode?.toString()
        }

        object Unset : ErrorType()
    }
}
