/*
 * Turns domain objects into short strings for event logs. Schedules yield a stamp id, folder main
 * types yield a lowercased type_subtype name built from class simple names, and ad creatives map
 * to fixed channel id strings. All are pure extension members with no shared state.
 */
package app.log2

import ad.creative.AdCreative
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import java.util.Locale

/**
 * Only an internal schedule whose stamp is a bundled image gives a value, the stamp's id; every
 * other schedule or stamp gives null.
 */
val Schedule.errorCode: String?
    get() = when (this) {
        is Schedule.Internal -> when (val stamp = stampResource) {
            is Schedule.Image.BundleImage -> stamp.id.value
            else -> null
        }

        else -> null
    }

/**
 * Each name is the main type's simple class name, an underscore and the subtype's simple class
 * name, all lowercased; an Unsupported subtype also shows its raw value in parentheses, so a
 * Shared type whose Unsupported subtype holds 7 becomes shared_unsupported(7). For an Unsupported
 * main type, the subtype is appended in its string form.
 */
fun Folder.MainType.toLogName(): String {
    // The names come from class names at runtime, so renaming a type or subtype class changes the
    // logged string.
    return when (this) {
        is Folder.MainType.Normal -> javaClass.simpleName + "_" + when (subType) {
            is Folder.MainType.Normal.SubType.Unsupported -> subType.javaClass.simpleName + "(${subType.value})"
            else -> subType.javaClass.simpleName
        }

        is Folder.MainType.Shared -> javaClass.simpleName + "_" + when (subType) {
            is Folder.MainType.Shared.SubType.Unsupported -> subType.javaClass.simpleName + "(${subType.value})"
            else -> subType.javaClass.simpleName
        }

        is Folder.MainType.Event -> javaClass.simpleName + "_" + when (subType) {
            is Folder.MainType.Event.SubType.Unsupported -> subType.javaClass.simpleName + "(${subType.value})"
            else -> subType.javaClass.simpleName
        }

        is Folder.MainType.LinkageMail -> javaClass.simpleName + "_" + when (subType) {
            is Folder.MainType.LinkageMail.SubType.Unsupported -> subType.javaClass.simpleName + "(${subType.value})"
            else -> subType.javaClass.simpleName
        }

        is Folder.MainType.LinkageDelivery -> javaClass.simpleName + "_" + when (subType) {
            is Folder.MainType.LinkageDelivery.SubType.Unsupported -> subType.javaClass.simpleName + "(${subType.value})"
            else -> subType.javaClass.simpleName
        }

        is Folder.MainType.LinkageInternal -> javaClass.simpleName + "_" + when (subType) {
            is Folder.MainType.LinkageInternal.SubType.Unsupported -> subType.javaClass.simpleName + "(${subType.value})"
            else -> subType.javaClass.simpleName
        }

        is Folder.MainType.LinkageExternal -> javaClass.simpleName + "_" + when (subType) {
            is Folder.MainType.LinkageExternal.SubType.Unsupported -> subType.javaClass.simpleName + "(${subType.value})"
            else -> subType.javaClass.simpleName
        }

        is Folder.MainType.PlannedEvent -> javaClass.simpleName + "_" + when (subType) {
            is Folder.MainType.PlannedEvent.SubType.Unsupported -> subType.javaClass.simpleName + "(${subType.value})"
            else -> subType.javaClass.simpleName
        }

        is Folder.MainType.Unsupported -> javaClass.simpleName + "_" + subType
    }.lowercase(Locale.ENGLISH)
}

/**
 * Uses the same format as toLogName, but only for the linkage types LinkageDelivery,
 * LinkageExternal, LinkageInternal and LinkageMail; every other main type gives null, which the
 * safe call passes through without lowercasing.
 */
fun Folder.MainType.toLinkageLogName(): String? {
    return when (this) {
        is Folder.MainType.LinkageDelivery -> javaClass.simpleName + "_" + when (subType) {
            is Folder.MainType.LinkageDelivery.SubType.Unsupported -> subType.javaClass.simpleName + "(${subType.value})"
            else -> subType.javaClass.simpleName
        }

        is Folder.MainType.LinkageExternal -> javaClass.simpleName + "_" + when (subType) {
            is Folder.MainType.LinkageExternal.SubType.Unsupported -> subType.javaClass.simpleName + "(${subType.value})"
            else -> subType.javaClass.simpleName
        }

        is Folder.MainType.LinkageInternal -> javaClass.simpleName + "_" + when (subType) {
            is Folder.MainType.LinkageInternal.SubType.Unsupported -> subType.javaClass.simpleName + "(${subType.value})"
            else -> subType.javaClass.simpleName
        }

        is Folder.MainType.LinkageMail -> javaClass.simpleName + "_" + when (subType) {
            is Folder.MainType.LinkageMail.SubType.Unsupported -> subType.javaClass.simpleName + "(${subType.value})"
            else -> subType.javaClass.simpleName
        }

        else -> null
    }?.lowercase(Locale.ENGLISH)
}

/**
 * Every creative type maps to one fixed channel id. The when has no else branch, so a new creative
 * type fails to compile until it is given an id here.
 */
val AdCreative.channelId: String
    get() = when (this) {
        is AdCreative.ImageAdData -> "ydn_image_001"
        is AdCreative.TextAdData -> "yda_text"
        is AdCreative.DynamicPlaneAdData -> "ydn_infeeddynamic_001"
        is AdCreative.DynamicBadgeAdData -> "ydn_infeeddynamic_002"
        is AdCreative.DynamicPriceAdData -> "ydn_infeeddynamic_003"
        is AdCreative.DynamicPriceBadgeAdData -> "ydn_infeeddynamic_004"
        is AdCreative.DynamicRatingAdData -> "ydn_infeeddynamic_005"
        is AdCreative.DynamicRatingBadgeAdData -> "ydn_infeeddynamic_006"
        is AdCreative.DynamicPriceRatingAdData -> "ydn_infeeddynamic_007"
        is AdCreative.DynamicPriceRatingBadgeAdData -> "ydn_infeeddynamic_008"
        is AdCreative.ResponsiveSmallAdData -> "ydn_infeed_001"
        is AdCreative.ResponsiveBigAdData -> "ydn_infeed_002"
    }
