/*
 * Adapts Schedule objects for display. It decides whether the MelleRex block is shown, converts
 * times to Unixtime and picks a place label. For Internal schedules with a MelleRexLayout result,
 * the genre decides both visibility and the label; otherwise the plain location name is used.
 */
package app.display

import app.calendar.model.Unixtime
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.mellerex.DetermineMelleRexLayout
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Genre
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData
import util.toAllDayCalendar

/**
 * Requires a non-empty comment URL; internal schedules also need a non-MelleRex layout or a genre
 * isMelleRexGenre accepts.
 */
fun Schedule.shouldShowMelleRex(determineMelleRexLayout: DetermineMelleRexLayout): Boolean {
    // Evaluated left to right: non-Internal schedules need only the comment, and the genre check
    // runs only for an Internal MelleRexLayout. Example: an Internal Gourmet schedule with a
    // comment and that layout yields true && (false || false || false) = false.
    return !comment?.value.isNullOrEmpty() && (this !is Schedule.Internal || determineMelleRexLayout.execute(
        this.uxData
    ) !is DetermineMelleRexLayout.Result.MelleRexLayout || isMelleRexGenre(this.uxData!!)
            )
}

/**
 * Used as an exhaustive when expression, so a new Genre constant stops compilation until it is
 * given a branch.
 */
private fun isMelleRexGenre(uxData: UxData): Boolean {
    return when (uxData.meta.genre) {
        Genre.Beauty,
        Genre.Gourmet,
        Genre.Travel,
        Genre.Train,
        Genre.Undefined -> false

        Genre.Dp,
        Genre.Delivery,
        Genre.Sports,
        Genre.Otoku -> true
    }
}

/**
 * All-day times take startCalendar normalised by toAllDayCalendar; timed ones use the stored start
 * millis as they are.
 */
fun Schedule.Time.toStartTime(): Unixtime {
    return Unixtime
        .fromMillis(if (this.isAllDay) this.startCalendar.toAllDayCalendar()
        .timeInMillis else this.startTime.millis)
}

/**
 * Applies the same all-day rule as toStartTime to the end side.
 */
fun Schedule.Time.toEndTime(): Unixtime {
    return Unixtime
        .fromMillis(if (this.isAllDay) this.endCalendar.toAllDayCalendar()
        .timeInMillis else this.endTime.millis)
}

fun Schedule.resolveLocationName(determineMelleRexLayout: DetermineMelleRexLayout): String? {
    return when (this) {
        is Schedule.External -> {
            this.location?.name
        }

        is Schedule.Internal -> {
            val result = determineMelleRexLayout.execute(this.uxData)
            when {
                result is DetermineMelleRexLayout.Result.MelleRexLayout -> {
                    // Null uxData yields null here, not the location name.
                    this.uxData?.let { resolveMelleRexName(this, it) }
                }

                // fallback to normal location name
                else -> {
                    this.location?.name
                }
            }
        }

        else -> {
            throw IllegalStateException("Unsupported Event type.")
        }
    }
}

/**
 * Beauty gives the store, Train the departure station, Dp no name, and every other genre the
 * schedule's location name. A null detail gives null.
 */
private fun resolveMelleRexName(schedule: Schedule.Internal, uxData: UxData): String? {
    return when (uxData.meta.genre) {
        Genre.Beauty -> {
            uxData.detail?.beauty?.store
        }
        Genre.Train -> {
            uxData.detail?.train?.departureStation
        }
        Genre.Dp -> {
            null
        }
        Genre.Delivery, Genre.Gourmet, Genre.Otoku, Genre.Sports, Genre.Travel, Genre.Undefined -> {
            schedule.location?.name
        }
    }
}
