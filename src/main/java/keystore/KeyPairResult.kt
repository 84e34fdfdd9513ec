/*
 * Outcome of a key pair lookup: Success carries the data, while Empty and Failure carry nothing
 * and differ only in type.
 */
package keystore

sealed class KeyPairResult<out T>(private val value: T?) {
    class Failure<out T> : KeyPairResult<T>(null)
    class Empty<out T> : KeyPairResult<T>(null)
    class Success<T>(val data: T) : KeyPairResult<T>(data)
}
