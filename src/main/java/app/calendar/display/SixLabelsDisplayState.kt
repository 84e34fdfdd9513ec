/*
 * Carries one boolean show flag; as a data class it gets value equality and copy.
 */
package app.calendar.display

data class SixLabelsDisplayState(val isShow: Boolean)
