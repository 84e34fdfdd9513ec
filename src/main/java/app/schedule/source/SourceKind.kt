package app.schedule.source

/**
 * 出所種別.
 */
enum class SourceKind(val code: Int) {

    UNDEFINED(-1),

    INTERNAL(0),

    EXTERNAL(1);

    companion object {

        /**
         * 値から [SourceKind] を取得する.
         * @param value 値
         * @return 種別 (該当しない値は [UNDEFINED])
         */
        fun fromCode(value: Int): SourceKind {
            // Any code other than 0 or 1 maps to UNDEFINED, and so does -1 itself.
            return when (value) {
                INTERNAL.code -> INTERNAL
                EXTERNAL.code -> EXTERNAL
                else -> UNDEFINED
            }
        }
    }

}
