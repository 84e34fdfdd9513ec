package state

/**
 * Stand-in for the login SDK's state of a FIDO request as its sign screen observes it: loading,
 * its result, or its failure.
 */
sealed class Resource<out T> {
    object Loading : Resource<Nothing>()
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val error: Throwable) : Resource<Nothing>()
}
