/*
 * Logging hooks the presenter calls for cancelling and for jumping to a month.
 */
package app.calendar3

interface LogSender {
    fun logCancel()

    fun logJump(jump: Int)
}
