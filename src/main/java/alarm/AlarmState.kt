/*
 * Holds a single enabled flag.
 */
package alarm

data class AlarmState(
    val isEnabled: Boolean
)
