/*
 * Location failure exception whose message leads with a tag from its error type, joined to any
 * given text by "###".
 */
package jp.co.weltalin.android.ycalendar.domain.entity.location

class LocationException(val errorType: ErrorType, message: String?) : Exception(message) {

    override val message: String?
        get() = super.message?.let {
            errorType.describe() + "###" + it
        } ?: errorType.describe()

    sealed class ErrorType {
        private val className: String = javaClass.simpleName
        open val detail: String? = null

        // The tag is the runtime subclass's simple name, plus "-detail" when detail is set:
        // Api(404) gives "Api-404", so a message of "timeout" reads "Api-404###timeout".
        fun describe(): String = detail?.let { "$className-$it" } ?: className

        object DisableLocationProvider: ErrorType()
        data class Api(val statusCode: Int? = null): ErrorType() {
            override val detail: String?
                get() = statusCode?.toString()
        }
        object InvalidLocationStatus: ErrorType()
        object InvalidGeoCode: ErrorType()
        object InvalidAddressElement: ErrorType()
    }
}
