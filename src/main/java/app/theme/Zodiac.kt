/*
 * Lists the twelve zodiac signs, each with a value from 1 to 12, a Japanese display name and a
 * date range; findByValue maps an integer back to its sign.
 */
package app.theme

enum class Zodiac(val value: Int, val displayName: String, val term: String) {
    ARIES(1, "おひつじ座", "3/21～4/19"),
    TAURUS(2, "おうし座", "4/20～5/20"),
    GEMINI(3, "ふたご座", "5/21～6/21"),
    CANCER(4, "かに座", "6/22～7/22"),
    LEO(5, "しし座", "7/23～8/22"),
    VIRGO(6, "おとめ座", "8/23～9/22"),
    LIBRA(7, "てんびん座", "9/23～10/23"),
    SCORPIO(8, "さそり座", "10/24～11/22"),
    SAGITTARIUS(9, "いて座", "11/23～12/21"),
    CAPRICORN(10, "やぎ座", "12/22～1/19"),
    AQUARIUS(11, "みずがめ座", "1/20～2/18"),
    PISCES(12, "うお座", "2/19～3/20");

    companion object {
        /** Returns the sign with the given value, or [ARIES] if none matches. */
        @JvmStatic
        fun findByValue(value: Int): Zodiac {
            // Each call scans values() in order; for example, 13 matches nothing, so it yields
            // ARIES just as 1 does.
            return values().find { it.value == value } ?: ARIES
        }
    }
}
