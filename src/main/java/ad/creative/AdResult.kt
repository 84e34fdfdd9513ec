/*
 * Outcome of loading an ad: the creative on success, or one error kind.
 */
package ad.creative

sealed class AdResult {
    data class Success(val adData: AdCreative) : AdResult()
    data class Error(val errorDetails: ErrorDetails) : AdResult()

    enum class ErrorDetails {
        Null, Nothing, NotExist, Failed, Unknown, TypeFailed
    }
}
