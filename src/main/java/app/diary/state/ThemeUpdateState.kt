/*
 * Immutable single-flag value, and data class equality lets two states be compared directly.
 */
package app.diary.state

data class ThemeUpdateState(val isUpdated: Boolean)
