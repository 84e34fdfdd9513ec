/*
 * Exception pairing either a cause or a message with an ErrorType that separates API status errors
 * from network errors.
 */
package jp.co.weltalin.android.ycalendar.lib

class HttpConnException : Exception {

    val errorType: ErrorType

    constructor(e: Exception, errorType: ErrorType) : super(e) {
        this.errorType = errorType
    }

    constructor(errorType: ErrorType, message: String?) : super(message) {
        this.errorType = errorType
    }

    sealed class ErrorType {

        private val simpleName = this.javaClass.simpleName
        open val description: String? = null

        /**
         * The description is the status code as text, so 503 gives "503"; Network keeps the null
         * default.
         */
        data class Api(val statusCode: Int) : ErrorType() {
            override val description: String = statusCode.toString()
        }

        object Network : ErrorType()
    }
}
