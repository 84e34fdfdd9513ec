/*
 * Wraps a weather failure in a typed error and prefixes the message with a label made from the
 * type's class name. For Api errors, that label also carries the status code. Only Network has a
 * check; the other singletons just name where the failure happened.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.weather

class WeatherException(
    val errorType: ErrorType,
    message: String?,
): Exception(message) {
    val isNetworkError: Boolean get() = errorType is ErrorType.Network
    /**
     * Api(500) with message "io" gives "Api-500###io"; a null message gives just "Api-500".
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
        private val className = this::class.java.simpleName
        open val detailCode: String? = null

        data class Api(
            private val statusCode: Int? = null,
        ): ErrorType() {
            override val detailCode: String? get() = statusCode?.toString()
        }

        object PrefectureFile: ErrorType()
        object DownloadWeatherFile: ErrorType()
        object AssetFile: ErrorType()
        object WeatherFileSave: ErrorType()
        object InvalidPreferenceSource: ErrorType()
        object InvalidAreaCode: ErrorType()
        object Network: ErrorType()
        object ArrayPrefecture: ErrorType()
        object WeatherApiIO: ErrorType()

        fun getLabel() = if (detailCode == null) className else "$className-$detailCode"
    }
}
