/*
 * Maps a NativeAd to an AdResult by its design code. The when over DesignCode picks the creative
 * class and copies in the fields that design needs, and the result is wrapped in AdResult.Success.
 * The UNKNOWN branch returns an error straight away instead.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.ad

import ad.creative.AdCategory
import ad.creative.AdCreative
import ad.creative.AdResult
import ad.creative.DesignCode
import app.feedback.NativeAd

/**
 * Turns the SDK's native ad into the creative of its design code. An unknown design code gives
 * AdResult.Error(Unknown).
 */
class AdConverter {
    fun convert(ad: NativeAd): AdResult {
        // The discount flag becomes a category that only the price-badge and rating-badge branches
        // pass on. The other designs do not take it.
        val category = if (ad.isDiscountBadge) AdCategory.Discount else AdCategory.Other
        // This when is an expression with no else branch, so it has to name every DesignCode
        // value. A value added to DesignCode stops this from compiling until it has a branch here.
        val creative: AdCreative = when (DesignCode.fromDesignCode(ad.designCode)) {
            // Every design but IMAGE gets null in the slot just before the mark text; no field of
            // the ad fills it.
            DesignCode.TEXT -> AdCreative.TextAdData(
                ad.title, ad.description, ad.displayUrl, null, ad.imarkText, ad.imarkOptoutUrl, ad.lpUrl
            )
            DesignCode.RESPONSIVE_SMALL -> AdCreative.ResponsiveSmallAdData(
                ad.title, ad.imageUrl, null, ad.imarkText, ad.imarkOptoutUrl, ad.lpUrl, ad.principal
            )
            DesignCode.RESPONSIVE_BIG -> AdCreative.ResponsiveBigAdData(
                ad.title, ad.imageUrl, null, ad.imarkText, ad.imarkOptoutUrl, ad.lpUrl, ad.principal
            )
            DesignCode.DYNAMIC_PLANE -> AdCreative.DynamicPlaneAdData(
                ad.title, ad.description, ad.imageUrl, null, ad.imarkText, ad.imarkOptoutUrl, ad.lpUrl, ad.principal
            )
            DesignCode.DYNAMIC_BADGE -> AdCreative.DynamicBadgeAdData(
                ad.title, ad.description, ad.imageUrl, null, ad.imarkText, ad.imarkOptoutUrl, ad.lpUrl, ad.principal
            )
            DesignCode.DYNAMIC_PRICE -> AdCreative.DynamicPriceAdData(
                ad.title, ad.imageUrl, null, ad.imarkText, ad.imarkOptoutUrl, ad.lpUrl, ad.principal, ad.price
            )
            DesignCode.DYNAMIC_PRICE_BADGE -> AdCreative.DynamicPriceBadgeAdData(
                ad.title, ad.imageUrl, null, ad.imarkText, ad.imarkOptoutUrl, ad.lpUrl, ad.principal, ad.price,
                ad.badgeText, category
            )
            DesignCode.DYNAMIC_RATING -> AdCreative.DynamicRatingAdData(
                ad.title, ad.imageUrl, null, ad.imarkText, ad.imarkOptoutUrl, ad.lpUrl, ad.principal,
                ad.rating, ad.ratingCount
            )
            DesignCode.DYNAMIC_RATING_BADGE -> AdCreative.DynamicRatingBadgeAdData(
                ad.title, ad.imageUrl, null, ad.imarkText, ad.imarkOptoutUrl, ad.lpUrl, ad.principal,
                ad.badgeText, category, ad.rating, ad.ratingCount
            )
            DesignCode.DYNAMIC_PRICE_RATING -> AdCreative.DynamicPriceRatingAdData(
                ad.title, ad.imageUrl, null, ad.imarkText, ad.imarkOptoutUrl, ad.lpUrl, ad.principal, ad.price,
                ad.rating, ad.ratingCount
            )
            DesignCode.DYNAMIC_PRICE_RATING_BADGE -> AdCreative.DynamicPriceRatingBadgeAdData(
                ad.title, ad.imageUrl, null, ad.imarkText, ad.imarkOptoutUrl, ad.lpUrl, ad.principal, ad.price,
                ad.rating, ad.ratingCount
            )
            // The image design takes only the image, the mark text with its opt-out link, and the
            // landing URL, with no title or description.
            DesignCode.IMAGE -> AdCreative.ImageAdData(ad.imageUrl, ad.imarkText, ad.imarkOptoutUrl, ad.lpUrl)
            // The return leaves convert at once, so this branch builds no creative. It is the only
            // path that does not end in Success.
            DesignCode.UNKNOWN -> return AdResult.Error(AdResult.ErrorDetails.Unknown)
        }
        return AdResult.Success(creative)
    }
}
