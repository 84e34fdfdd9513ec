package app.log2

import ad.creative.AdCreative
import ad.creative.DesignCode

/**
 * The design code string of the ad's layout, logged as its channel id ("design_code=...").
 */
fun AdCreative.getChannelId(): String = when (this) {
    is AdCreative.ResponsiveBigAdData -> DesignCode.RESPONSIVE_BIG
    is AdCreative.TextAdData -> DesignCode.TEXT
    is AdCreative.ResponsiveSmallAdData -> DesignCode.RESPONSIVE_SMALL
    is AdCreative.DynamicPlaneAdData -> DesignCode.DYNAMIC_PLANE
    is AdCreative.DynamicPriceAdData -> DesignCode.DYNAMIC_PRICE
    is AdCreative.DynamicPriceBadgeAdData -> DesignCode.DYNAMIC_PRICE_BADGE
    is AdCreative.DynamicRatingAdData -> DesignCode.DYNAMIC_RATING
    is AdCreative.DynamicRatingBadgeAdData -> DesignCode.DYNAMIC_RATING_BADGE
    is AdCreative.DynamicPriceRatingAdData -> DesignCode.DYNAMIC_PRICE_RATING
    is AdCreative.DynamicPriceRatingBadgeAdData -> DesignCode.DYNAMIC_PRICE_RATING_BADGE
    is AdCreative.DynamicBadgeAdData -> DesignCode.DYNAMIC_BADGE
    is AdCreative.ImageAdData -> DesignCode.IMAGE
}.designCode

/** The same, in the call form `getChannelId(adData)`. */
@JvmName("channelIdOf")
fun getChannelId(adData: AdCreative): String = adData.getChannelId()

/** The ad's type as logged with ad events ("design_code=..."): its design code. */
fun AdCreative.getAdType(): String = getChannelId()
