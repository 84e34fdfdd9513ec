/*
 * Severity levels, declared from CRITICAL down to DEBUG, followed by LOG_CHECK.
 */
package app.analytics

enum class LogLevel {
    CRITICAL,
    WARNING,
    INFO,
    DEBUG,
    LOG_CHECK
}
