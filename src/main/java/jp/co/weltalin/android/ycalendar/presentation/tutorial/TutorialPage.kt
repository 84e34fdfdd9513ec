/*
 * Maps pager indices 0 to 2 to tutorial pages, with any unmatched index treated as the last page.
 */
package jp.co.weltalin.android.ycalendar.presentation.tutorial

enum class TutorialPage(val position: Int) {
    LOGIN(0),
    WEATHER(1),
    NOTIFICATION(2);

    companion object {
        fun fromPosition(position: Int): TutorialPage {
            // An unknown index such as 5 or -1 falls back to NOTIFICATION instead of throwing.
            return TutorialPage.values().firstOrNull { it.position == position } ?: NOTIFICATION
        }
    }
}
