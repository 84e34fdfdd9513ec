/*
 * Looks up a Fortune for a zodiac, a target time and the current time; the Maybe may complete
 * empty.
 */
package app.calendar.api

import app.theme.Fortune
import app.theme.Zodiac
import app.calendar.model.Unixtime

interface FortuneRepository {
    fun getFortune(zodiac: Zodiac, targetTime: Unixtime, currentTime: Unixtime): io.reactivex.Maybe<Fortune>
}
