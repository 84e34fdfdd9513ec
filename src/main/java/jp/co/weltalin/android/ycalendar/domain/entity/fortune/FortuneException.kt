/*
 * Exception tagged with an ErrorType, which defaults to Unset. The type decides isNetworkError and
 * forms the prefix of message.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.fortune

class FortuneException(val errorType: ErrorType = ErrorType.Unset, message: String? = null) : Exception(message) {

    val isNetworkError get() = errorType is ErrorType.Network

    /**
     * With ErrorType.Network and the message "x" this gives "Network###x". With no message it
     * gives only the type's description.
     */
    override val message: String?
        get() = super.message?.let { "${errorType.description}###$it" } ?: errorType.description

    companion object{

    }

    sealed class ErrorType{
        private val className = this::class.java.simpleName
        open val detail: String? = null

        object EncodingError: ErrorType()
        object GeneralError: ErrorType()
        object IoError: ErrorType()
        object FileError: ErrorType()
        object JsonParseError: ErrorType()
        data class Api(
            val statusCode: Int? = null,
            val errorCode: String? = null
        ): ErrorType() {
            /**
             * errorCode takes precedence over statusCode. Api(500, "E1") is described as "Api-E1",
             * Api(500) as "Api-500", and Api() as plain "Api".
             */
            override val detail: String?
                get() = errorCode ?: statusCode?.toString()
        }
        object Network: ErrorType()

        object Unset: ErrorType()

        val description: String
            get() = detail?.let { "$className-$it" } ?: className
    }
}
