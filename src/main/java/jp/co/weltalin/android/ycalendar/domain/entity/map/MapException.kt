/*
 * Map and suggestion failure exception built like the location one: the message is the error
 * type's tag, then "###" and the given text when there is any.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.map

class MapException(val errorType: ErrorType, message: String?) : Exception(message) {

    override val message: String?
        get() = super.message?.let {
            errorType.describe() + "###" + it
        } ?: errorType.describe()

    sealed class ErrorType {
        private val className: String = javaClass.simpleName
        open val detail: String? = null

        fun describe(): String = detail?.let { "$className-$it" } ?: className

        object EmptyKeyword: ErrorType()
        object InvalidLocalSuggestBody: ErrorType()
        // Without a status code the tag is just "Api"; with 500 it is "Api-500".
        data class Api(val statusCode: Int? = null): ErrorType() {
            override val detail: String?
                get() = statusCode?.toString()
        }
    }
}
