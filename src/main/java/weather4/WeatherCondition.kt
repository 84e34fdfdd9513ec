/*
 * Turns an integer weather id into one of a fixed set of condition constants. Every call goes
 * through the single lookup in the companion object, which needs no instance and keeps no state.
 * Ids are grouped by hundreds. The 100s give SUNNY_* constants, the 200s give CLOUDY_*, the 300s
 * mostly give RAIN_* and the 400s give SNOW_*. Any id the lookup does not list yields UNKNOWN.
 */
package weather4

/**
 * Constants are grouped by their leading condition. The ordinal follows declaration order, so
 * inserting or reordering constants changes ordinal values and compareTo results for any code that
 * relies on them.
 */
enum class WeatherCondition {
    SUNNY_NOON,
    SUNNY_SOMETIMES_CLOUDY_NOON,
    SUNNY_SOMETIMES_SNOW_NOON,
    SUNNY_SOMETIMES_RAIN_NOON,
    SUNNY_SOMETIMES_THUNDER_NOON,
    SUNNY_LATER_CLOUDY_NOON,
    SUNNY_LATER_RAIN_NOON,
    SUNNY_LATER_SNOW_NOON,
    SUNNY_LATER_THUNDER_NOON,

    CLOUDY,
    CLOUDY_SOMETIMES_SUNNY_NOON,
    CLOUDY_SOMETIMES_RAIN,
    CLOUDY_SOMETIMES_SNOW,
    CLOUDY_SOMETIMES_THUNDER,
    CLOUDY_LATER_SUNNY_NOON,
    CLOUDY_LATER_RAIN,
    CLOUDY_LATER_SNOW,
    CLOUDY_LATER_THUNDER,

    RAIN,
    RAIN_SOMETIMES_SUNNY_NOON,
    RAIN_SOMETIMES_CLOUDY,
    RAIN_SOMETIMES_SNOW,
    RAIN_LATER_SUNNY_NOON,
    RAIN_LATER_CLOUDY,
    RAIN_LATER_SNOW,
    RAIN_HEAVY,

    SNOW,
    SNOW_SOMETIMES_SUNNY_NOON,
    SNOW_SOMETIMES_CLOUDY,
    SNOW_SOMETIMES_RAIN,
    SNOW_LATER_SUNNY_NOON,
    SNOW_LATER_CLOUDY,
    SNOW_LATER_RAIN,
    SNOW_HEAVY,

    THUNDER,
    /**
     * UNKNOWN is the fallback from fromWeatherId. It is returned for every id without a branch and
     * for some ids that are listed explicitly.
     */
    UNKNOWN,
    ;

    companion object {
        /**
         * A single when expression does the lookup, so any Int is accepted and nothing throws.
         * Several ids often share one constant: 202, 203, 206 and 207 all return
         * CLOUDY_SOMETIMES_RAIN, while 204 returns CLOUDY_SOMETIMES_SNOW.
         */
        fun fromWeatherId(weatherId: Int): WeatherCondition {
            return when (weatherId) {
                // Ids 100 to 132, plus 140, 160, 170 and 181, all return a SUNNY_* constant or
                // UNKNOWN.
                100 -> SUNNY_NOON
                101 -> SUNNY_SOMETIMES_CLOUDY_NOON
                102 -> SUNNY_SOMETIMES_RAIN_NOON
                103 -> SUNNY_SOMETIMES_RAIN_NOON
                104 -> SUNNY_SOMETIMES_SNOW_NOON
                105 -> SUNNY_SOMETIMES_SNOW_NOON
                106 -> SUNNY_SOMETIMES_RAIN_NOON
                107 -> SUNNY_SOMETIMES_RAIN_NOON
                108 -> SUNNY_SOMETIMES_THUNDER_NOON
                // 109, 119 and 125 have explicit branches but return UNKNOWN, the same result an
                // unlisted id gets.
                109 -> UNKNOWN
                110 -> SUNNY_LATER_CLOUDY_NOON
                111 -> SUNNY_LATER_CLOUDY_NOON
                112 -> SUNNY_LATER_RAIN_NOON
                113 -> SUNNY_LATER_RAIN_NOON
                114 -> SUNNY_LATER_RAIN_NOON
                115 -> SUNNY_LATER_SNOW_NOON
                116 -> SUNNY_LATER_SNOW_NOON
                117 -> SUNNY_LATER_SNOW_NOON
                118 -> SUNNY_LATER_RAIN_NOON
                119 -> UNKNOWN
                120 -> SUNNY_SOMETIMES_RAIN_NOON
                121 -> SUNNY_SOMETIMES_RAIN_NOON
                122 -> SUNNY_SOMETIMES_RAIN_NOON
                123 -> SUNNY_SOMETIMES_THUNDER_NOON
                124 -> SUNNY_NOON
                125 -> UNKNOWN
                126 -> SUNNY_LATER_RAIN_NOON
                127 -> SUNNY_LATER_RAIN_NOON
                128 -> SUNNY_LATER_RAIN_NOON
                129 -> SUNNY_NOON
                130 -> SUNNY_NOON
                131 -> SUNNY_NOON
                132 -> SUNNY_SOMETIMES_CLOUDY_NOON
                // After 132 the 100s are sparse. Ids such as 133 or 150 have no branch and fall
                // through to UNKNOWN.
                140 -> SUNNY_SOMETIMES_THUNDER_NOON
                160 -> SUNNY_SOMETIMES_SNOW_NOON
                170 -> SUNNY_SOMETIMES_SNOW_NOON
                181 -> SUNNY_LATER_SNOW_NOON

                // The 200s mirror the layout of the 100s: 200 to 231, then 240, 250, 260, 270 and
                // 281. Each returns a CLOUDY_* constant.
                200 -> CLOUDY
                201 -> CLOUDY_SOMETIMES_SUNNY_NOON
                202 -> CLOUDY_SOMETIMES_RAIN
                203 -> CLOUDY_SOMETIMES_RAIN
                204 -> CLOUDY_SOMETIMES_SNOW
                205 -> CLOUDY_SOMETIMES_SNOW
                206 -> CLOUDY_SOMETIMES_RAIN
                207 -> CLOUDY_SOMETIMES_RAIN
                208 -> CLOUDY_SOMETIMES_THUNDER
                209 -> CLOUDY
                210 -> CLOUDY_LATER_SUNNY_NOON
                211 -> CLOUDY_LATER_SUNNY_NOON
                212 -> CLOUDY_LATER_RAIN
                213 -> CLOUDY_LATER_RAIN
                214 -> CLOUDY_LATER_RAIN
                215 -> CLOUDY_LATER_SNOW
                216 -> CLOUDY_LATER_SNOW
                217 -> CLOUDY_LATER_SNOW
                218 -> CLOUDY_LATER_RAIN
                219 -> CLOUDY_LATER_THUNDER

                220 -> CLOUDY_SOMETIMES_RAIN
                221 -> CLOUDY_SOMETIMES_RAIN
                222 -> CLOUDY_SOMETIMES_RAIN
                223 -> CLOUDY_SOMETIMES_SUNNY_NOON
                224 -> CLOUDY_LATER_RAIN
                225 -> CLOUDY_LATER_RAIN
                226 -> CLOUDY_LATER_RAIN
                227 -> CLOUDY
                228 -> CLOUDY_LATER_SNOW
                229 -> CLOUDY_LATER_SNOW
                230 -> CLOUDY_LATER_SNOW
                231 -> CLOUDY

                240 -> CLOUDY_SOMETIMES_THUNDER
                250 -> CLOUDY_SOMETIMES_SNOW
                260 -> CLOUDY_SOMETIMES_SNOW
                270 -> CLOUDY_SOMETIMES_SNOW
                281 -> CLOUDY_LATER_SNOW


                // The 300s are not contiguous. Ids like 305, 307, 310 and 318 have no branch, so
                // they end up as UNKNOWN.
                300 -> RAIN
                301 -> RAIN_SOMETIMES_SUNNY_NOON
                302 -> RAIN_SOMETIMES_CLOUDY
                303 -> RAIN_SOMETIMES_SNOW
                304 -> RAIN
                306 -> RAIN
                308 -> RAIN_HEAVY
                309 -> RAIN_SOMETIMES_SNOW
                311 -> RAIN_LATER_SUNNY_NOON
                313 -> RAIN_LATER_CLOUDY
                314 -> RAIN_LATER_SNOW
                315 -> RAIN_LATER_SNOW
                316 -> RAIN_LATER_SUNNY_NOON
                317 -> RAIN_LATER_CLOUDY
                320 -> RAIN_LATER_SUNNY_NOON
                321 -> RAIN_LATER_CLOUDY
                322 -> RAIN_SOMETIMES_SNOW
                323 -> RAIN_LATER_SUNNY_NOON
                324 -> RAIN_LATER_SUNNY_NOON
                325 -> RAIN_LATER_SUNNY_NOON
                326 -> RAIN_LATER_SNOW
                327 -> RAIN_LATER_SNOW
                328 -> RAIN
                329 -> RAIN



                // The hundreds digit alone does not decide the leading condition. 340 returns
                // SNOW, 350 returns THUNDER, and 361 and 371 return SNOW_* constants, all inside
                // the 300 range.
                340 -> SNOW
                350 -> THUNDER
                361 -> SNOW_LATER_SUNNY_NOON
                371 -> SNOW_LATER_CLOUDY
                // The 400s skip 404, 408, 410 and 412, among others. Those ids fall through to
                // UNKNOWN.
                400 -> SNOW
                401 -> SNOW_SOMETIMES_SUNNY_NOON
                402 -> SNOW_SOMETIMES_CLOUDY
                403 -> SNOW_SOMETIMES_RAIN
                405 -> SNOW
                406 -> SNOW_HEAVY
                407 -> SNOW_HEAVY

                409 -> SNOW_SOMETIMES_RAIN
                411 -> SNOW_LATER_SUNNY_NOON
                413 -> SNOW_LATER_CLOUDY
                414 -> SNOW_LATER_RAIN
                420 -> SNOW_LATER_SUNNY_NOON
                421 -> SNOW_LATER_CLOUDY
                422 -> SNOW_LATER_RAIN
                423 -> SNOW_LATER_RAIN
                424 -> SNOW
                425 -> SNOW
                426 -> SNOW
                427 -> SNOW
                // 450 is the highest listed id. Anything above it, zero, negative values and every
                // gap below reach the else branch and return UNKNOWN.
                450 -> SNOW



                else -> UNKNOWN
            }
        }
    }
}
