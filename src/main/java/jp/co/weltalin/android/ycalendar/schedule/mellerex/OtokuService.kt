package jp.co.weltalin.android.ycalendar.schedule.mellerex

/**
 * The shopping services of "otoku" (deal) schedules, by UxMeta.service.
 */
enum class OtokuService(val serviceName: String) {
    YShopping("yshopping"),
    YAuction("yauction"),
    PayPayFleaMarket("paypayfleamarket"),
    Undefined("undefined");

    companion object {
        /**
         * The match is exact and case-sensitive. Unknown names give Undefined, never null.
         */
        fun of(serviceName: String): OtokuService {
            return values().firstOrNull { it.serviceName == serviceName } ?: Undefined
        }
    }
}
