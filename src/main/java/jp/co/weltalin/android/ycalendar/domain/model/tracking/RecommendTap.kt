package jp.co.weltalin.android.ycalendar.domain.model.tracking

/** The three areas of the month list's recommendation module; [label] is the logged name. */
sealed class RecommendTap(val label: String) {
    object Left : RecommendTap("left")
    object Center : RecommendTap("center")
    object Right : RecommendTap("right")
}
