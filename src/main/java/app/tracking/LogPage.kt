/*
 * Plain enum of ten constants with no fields or methods of its own.
 */
package app.tracking

/**
 * 分析用
 */
enum class LogPage {
    YEARMNTH,
    TODAY,
    MENU,
    CELL,
    DETAIL,
    LIST,
    STAMP,
    ADD,
    SWHIST,
    SWSTAMP
}
