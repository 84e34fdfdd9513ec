/*
 * Lists the parameter keys for event logs, each paired with the short string actually sent.
 */
package app.log2

enum class EventKey(val value: String) {
    CHECK_POINT("chkpoint"), EXECUTE_TIME("exetime"), EXTRA("extra"),

    ERROR_NAME("errname"), ERROR_MESSAGE("errmsg"), ERROR_CODE("errcode"),

    STAT("stat"), STAT_EX("stat_ex"), SYSTEM_TIME("systime"),
}
