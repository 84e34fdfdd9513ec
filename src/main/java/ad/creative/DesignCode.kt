/*
 * Maps each ad design identifier string to an enum constant, with UNKNOWN as the fallback for
 * anything not recognized.
 */
package ad.creative

enum class DesignCode(val designCode: String) {
    TEXT("yda_text"), RESPONSIVE_SMALL("ydn_infeed_001"), RESPONSIVE_BIG("ydn_infeed_002"), DYNAMIC_PLANE("ydn_infeeddynamic_001"), DYNAMIC_BADGE("ydn_infeeddynamic_002"), DYNAMIC_PRICE("ydn_infeeddynamic_003"), DYNAMIC_PRICE_BADGE(
        "ydn_infeeddynamic_004"
    ),
    DYNAMIC_RATING("ydn_infeeddynamic_005"), DYNAMIC_RATING_BADGE(
        "ydn_infeeddynamic_006"
    ),
    DYNAMIC_PRICE_RATING("ydn_infeeddynamic_007"), DYNAMIC_PRICE_RATING_BADGE(
        "ydn_infeeddynamic_008"
    ),
    IMAGE("ydn_image_001"), UNKNOWN("unknown");

    companion object {
        /**
         * Scans every constant using exact, case-sensitive string equality; the first match wins,
         * and no match returns UNKNOWN instead of throwing.
         */
        fun fromDesignCode(designCode: String): DesignCode = values().find { it.designCode == designCode } ?: UNKNOWN
    }
}
