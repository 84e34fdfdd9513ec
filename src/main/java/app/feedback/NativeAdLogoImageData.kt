/*
 * Holds one nullable logo image URL; unlike the feedback types, it is not Serializable.
 */
package app.feedback

data class NativeAdLogoImageData(
    var url: String? = null,
)
