/*
 * Models one ad creative as a closed set of layout variants, each an immutable data class whose
 * fields are all nullable, apart from the AdCategory value on two badge variants. Callers build
 * the variant that matches the layout they render, then read the fields shared by every variant
 * through the three getters at the bottom without casting. Those getters are exhaustive when
 * expressions over the sealed hierarchy, so adding a subclass is a compile error until each getter
 * gains a branch for it.
 */
package ad.creative

import android.graphics.Bitmap

/**
 * Sealed, so every subclass lives in this file; that is what lets the when getters below omit an
 * else branch.
 */
sealed class AdCreative {

    /**
     * Holds an image URL and a principal but no description; every field may be null, so renderers
     * must handle absent values.
     */
    data class ResponsiveBigAdData(
        val title: String?,
        val standardImageUrl: String?,
        val imarkImage: Bitmap?,
        val imarkText: String?,
        val imarkOptoutUrl: String?,
        val lpUrl: String?,
        val principal: String?
    ) : AdCreative()

    /**
     * The only variant with displayUrl and no image URL, so it suits text-only rendering.
     */
    data class TextAdData(
        val title: String?,
        val description: String?,
        val displayUrl: String?,
        val imarkImage: Bitmap?,
        val imarkText: String?,
        val imarkOptoutUrl: String?,
        val lpUrl: String?
    ) : AdCreative()

    /**
     * Same field set as ResponsiveBigAdData; because each is a data class, two instances with
     * equal values are still unequal across the two types.
     */
    data class ResponsiveSmallAdData(
        val title: String?,
        val standardImageUrl: String?,
        val imarkImage: Bitmap?,
        val imarkText: String?,
        val imarkOptoutUrl: String?,
        val lpUrl: String?,
        val principal: String?
    ) : AdCreative()

    /**
     * Adds a description to the image, title and principal fields shared by the other variants.
     */
    data class DynamicPlaneAdData(
        val title: String?,
        val description: String?,
        val standardImageUrl: String?,
        val imarkImage: Bitmap?,
        val imarkText: String?,
        val imarkOptoutUrl: String?,
        val lpUrl: String?,
        val principal: String?
    ) : AdCreative()

    /**
     * price is a preformatted String, so no numeric parsing or currency handling happens here.
     */
    data class DynamicPriceAdData(
        val title: String?,
        val standardImageUrl: String?,
        val imarkImage: Bitmap?,
        val imarkText: String?,
        val imarkOptoutUrl: String?,
        val lpUrl: String?,
        val principal: String?,
        val price: String?
    ) : AdCreative()

    /**
     * badgeColor is the only non-null field, so a caller must always supply an AdCategory value.
     */
    data class DynamicPriceBadgeAdData(
        val title: String?,
        val standardImageUrl: String?,
        val imarkImage: Bitmap?,
        val imarkText: String?,
        val imarkOptoutUrl: String?,
        val lpUrl: String?,
        val principal: String?,
        val price: String?,
        val badgeText: String?,
        val badgeColor: AdCategory
    ) : AdCreative()

    /**
     * ratingStars and ratingText are both Strings; this class does not check them against each
     * other or against any range.
     */
    data class DynamicRatingAdData(
        val title: String?,
        val standardImageUrl: String?,
        val imarkImage: Bitmap?,
        val imarkText: String?,
        val imarkOptoutUrl: String?,
        val lpUrl: String?,
        val principal: String?,
        val ratingStars: String?,
        val ratingText: String?
    ) : AdCreative()

    /**
     * Combines the rating fields with the badge fields; badgeColor again cannot be null.
     */
    data class DynamicRatingBadgeAdData(
        val title: String?,
        val standardImageUrl: String?,
        val imarkImage: Bitmap?,
        val imarkText: String?,
        val imarkOptoutUrl: String?,
        val lpUrl: String?,
        val principal: String?,
        val badgeText: String?,
        val badgeColor: AdCategory,
        val ratingStars: String?,
        val ratingText: String?
    ) : AdCreative()

    /**
     * Carries price and rating fields together, each kept as plain text.
     */
    data class DynamicPriceRatingAdData(
        val title: String?,
        val standardImageUrl: String?,
        val imarkImage: Bitmap?,
        val imarkText: String?,
        val imarkOptoutUrl: String?,
        val lpUrl: String?,
        val principal: String?,
        val price: String?,
        val ratingStars: String?,
        val ratingText: String?
    ) : AdCreative()

    data class DynamicPriceRatingBadgeAdData(
        val title: String?,
        val standardImageUrl: String?,
        val imarkImage: Bitmap?,
        val imarkText: String?,
        val imarkOptoutUrl: String?,
        val lpUrl: String?,
        val principal: String?,
        val price: String?,
        val ratingStars: String?,
        val ratingText: String?
    ) : AdCreative()

    /**
     * Keeps description alongside the image URL and principal.
     */
    data class DynamicBadgeAdData(
        val title: String?,
        val description: String?,
        val standardImageUrl: String?,
        val imarkImage: Bitmap?,
        val imarkText: String?,
        val imarkOptoutUrl: String?,
        val lpUrl: String?,
        val principal: String?
    ) : AdCreative()

    /**
     * Has the fewest fields: no title and no imarkImage Bitmap, just the image URL, mark text,
     * opt-out URL and lpUrl.
     */
    data class ImageAdData(
        val standardImageUrl: String?,
        val imarkText: String?,
        val imarkOptoutUrl: String?,
        val lpUrl: String?
    ) : AdCreative()

    /**
     * Opt-out URL of the information mark.
     */
    val primaryText: String?
        get() = when (this) {
            is ResponsiveBigAdData -> imarkOptoutUrl
            is TextAdData -> imarkOptoutUrl
            is ResponsiveSmallAdData -> imarkOptoutUrl
            is DynamicPlaneAdData-> imarkOptoutUrl
            is DynamicPriceAdData-> imarkOptoutUrl
            is DynamicPriceBadgeAdData-> imarkOptoutUrl
            is DynamicRatingAdData-> imarkOptoutUrl
            is DynamicRatingBadgeAdData-> imarkOptoutUrl
            is DynamicPriceRatingAdData-> imarkOptoutUrl
            is DynamicPriceRatingBadgeAdData-> imarkOptoutUrl
            is DynamicBadgeAdData -> imarkOptoutUrl
            is ImageAdData -> imarkOptoutUrl
        }

    /**
     * Reads imarkText, which every variant declares, so callers need not know the concrete type;
     * the result is null whenever that field was null.
     */
    val adImarkText: String?
        get() = when(this) {
            is ResponsiveBigAdData -> imarkText
            is TextAdData -> imarkText
            is ResponsiveSmallAdData -> imarkText
            is DynamicPlaneAdData-> imarkText
            is DynamicPriceAdData-> imarkText
            is DynamicPriceBadgeAdData-> imarkText
            is DynamicRatingAdData-> imarkText
            is DynamicRatingBadgeAdData-> imarkText
            is DynamicPriceRatingAdData-> imarkText
            is DynamicPriceRatingBadgeAdData-> imarkText
            is DynamicBadgeAdData -> imarkText
            is ImageAdData -> imarkText
        }

    /**
     * Returns the lpUrl of whichever variant this is; for example, a TextAdData built with lpUrl =
     * null yields null, so callers must check before using it.
     */
    val adLpUrl: String?
        get() = when (this) {
            is ResponsiveBigAdData -> lpUrl
            is TextAdData -> lpUrl
            is ResponsiveSmallAdData -> lpUrl
            is DynamicPlaneAdData-> lpUrl
            is DynamicPriceAdData-> lpUrl
            is DynamicPriceBadgeAdData-> lpUrl
            is DynamicRatingAdData-> lpUrl
            is DynamicRatingBadgeAdData-> lpUrl
            is DynamicPriceRatingAdData-> lpUrl
            is DynamicPriceRatingBadgeAdData-> lpUrl
            is DynamicBadgeAdData -> lpUrl
            is ImageAdData -> lpUrl
        }

}
