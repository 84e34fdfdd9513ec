/*
 * Contract that chooses between the MelleRex layout and the basic layout for UX data that may be
 * null, with a Reason attached whenever the basic layout is chosen.
 */
package jp.co.weltalin.android.ycalendar.schedule.mellerex

interface DetermineMelleRexLayout {

    fun execute(uxData: UxData?): Result

    sealed class Result {
        object MelleRexLayout : Result()
        data class BasicLayout(val reason: Reason) : Result()
    }

    enum class Reason {
        UxDataNotFound,
        UxDetailNotFound,
        UxGenreNotFound,
        UndefinedGenre,
        UndefinedService,
        NotHasNecessaryProperty
    }
}
