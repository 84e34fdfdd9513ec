package weather4

/**
 * Unlike max, min has no 999 sentinel; only null means missing.
 */
data class Temperature(val max: Int?, val min: Int?) {
    // 999 stands for a missing maximum
    val isMaxValid: Boolean
        get() = max != null && max != 999

    val hasMin: Boolean
        get() = min != null
}
