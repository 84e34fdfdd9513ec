/*
 * Callbacks a screen implements for empty, error, finish and incoming-intent handling.
 */
package schedule.factory

import android.content.Intent

interface ScheduleView {
    fun showEmpty()

    fun showError()

    fun finishScreen()

    fun handleIntent(intent: Intent?)
}
