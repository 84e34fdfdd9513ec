package agreement

/**
 * The user's answer to the analysis (assist) agreement, as the server codes it: 1 is the
 * agreement the assist settings page reports with "updatedAgreement?status=1".
 */
enum class Agreement(val value: Int) {
    DENY(2),
    ALLOW(1),
    NONE(0);

    companion object {
        /** Any code the server may add later reads as no answer. */
        @JvmStatic
        fun fromValue(value: Int): Agreement = values().find { it.value == value } ?: NONE
    }
}
