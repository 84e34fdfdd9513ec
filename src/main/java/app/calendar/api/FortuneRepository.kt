package app.calendar.api

import app.theme.Fortune
import app.theme.Zodiac
import app.calendar.model.Unixtime

interface FortuneRepository {
    /**
     * Both the f5.j_2 and the Fortune it carries may be null.
     */
    fun getFortune(zodiac: Zodiac?, targetTime: Unixtime?, currentTime: Unixtime?): f5.j_2<Fortune?>?
}
