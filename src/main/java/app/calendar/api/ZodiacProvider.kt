/*
 * getZodiac returns a NetworkState synchronously and takes no arguments.
 */
package app.calendar.api

import app.diary.state.NetworkState

interface ZodiacProvider {
    fun getZodiac(): NetworkState
}
