package app.calendar.api

import app.theme.Fortune
import app.theme.Zodiac
import app.calendar.model.Unixtime

interface FortuneRepository {
    /**
     * Both the io.reactivex.Maybe and the Fortune it carries may be null.
     */
    fun getFortune(zodiac: Zodiac?, targetTime: Unixtime?, currentTime: Unixtime?): io.reactivex.Maybe<Fortune?>?
}
