// Stand-in for the ads SDK's native ad data (the SDK is not available here): one loaded ad as the
// SDK hands it over. designCode names the layout kind ("ydn_infeed_001", "yda_text", ...; see
// ad.creative.DesignCode); the other fields are the creative's texts, image and links.
package app.feedback

import java.io.Serializable

data class NativeAd(
    val designCode: String,
    val title: String? = null,
    val description: String? = null,
    val displayUrl: String? = null,
    val imageUrl: String? = null,
    val lpUrl: String? = null,
    val principal: String? = null,
    val price: String? = null,
    val rating: String? = null,
    val ratingCount: String? = null,
    val badgeText: String? = null,
    val isDiscountBadge: Boolean = false,
    val imarkText: String? = null,
    val imarkOptoutUrl: String? = null,
    val feedbackData: FeedbackData? = null,
) : Serializable
