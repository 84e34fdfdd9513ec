/*
 * Declares start and stop, two calls that take no arguments and return nothing.
 */
package app.calendar.api

interface Lifecycle {
    fun start()
    fun stop()
}
