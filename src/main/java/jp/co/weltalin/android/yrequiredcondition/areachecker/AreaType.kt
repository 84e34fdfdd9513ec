package jp.co.weltalin.android.yrequiredcondition.areachecker

/**
 * The area the user was found in. An update notice carries it (as its int value in a parcel); a
 * GDPR area starts the consent flow once the notice is dismissed.
 */
enum class AreaType(val value: Int) {
    UNKNOWN(0),
    GDPR(1);

    companion object {
        /**
         * An unknown value gives UNKNOWN.
         */
        fun fromValue(value: Int): AreaType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
