/*
 * Callback contract for reporting stamp guide display and thrown errors.
 */
package app.report

interface EventReporter {
    fun onStampGuideShown()
    fun onError(e: Throwable)
}
