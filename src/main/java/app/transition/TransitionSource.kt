/*
 * Sources a transition can come from, with a lookup from integer activity ids.
 */
package app.transition

enum class TransitionSource {
    QuickTool,
    Widget42,
    Widget44,
    WidgetBuzz42,
    WidgetBuzz44,
    RootEdit,
    Other;

    companion object {
        fun fromActivityId(activityId: Int): TransitionSource {
            // Unlisted ids fall back to Other, the same as 0; for example, 27 gives Widget42 and 5
            // gives Other.
            return when (activityId) {
                0 -> Other
                1 -> QuickTool
                33 -> RootEdit
                27 -> Widget42
                28 -> Widget44
                29 -> WidgetBuzz42
                30 -> WidgetBuzz44
                else -> Other
            }
        }
    }
}
