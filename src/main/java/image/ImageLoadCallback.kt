package image

/**
 * Result of ImageLoader.load: exactly one of the two is called per load.
 */
interface ImageLoadCallback {
    fun onSuccess()
    fun onError(e: Exception?)
}
