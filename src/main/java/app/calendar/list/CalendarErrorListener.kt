/*
 * Declares callbacks for lifecycle signals, which take no arguments, and for several kinds of
 * problem, each of which receives the causing Throwable.
 */
package app.calendar.list

interface CalendarErrorListener {

  fun onError(throwable: Throwable)

  fun onWarning(throwable: Throwable)

  fun onFailure(throwable: Throwable)

  fun onTimeout(throwable: Throwable)

  fun onStart()

  fun onStop()

  fun onCancel(throwable: Throwable)

  fun onResume()

  fun onPause()

  fun onClose()

  fun onFatal(throwable: Throwable)
}
