/*
 * One callback, run on each resume, for the presenter that routes the detour screen.
 */
package detour

interface DetourPresenter {
    fun onResume()
}
