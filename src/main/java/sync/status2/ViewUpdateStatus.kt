/*
 * View update states, each carrying a fixed integer code.
 */
package sync.status2

enum class ViewUpdateStatus(public val code: Int) {
    UPDATED(0),
    CLEAR(1),
    NOTIFY(2),
    VIEW_CREATED(3);

    companion object {
        /**
         * Inverse of code; any unmatched value, such as -1 or 7, falls back to UPDATED.
         */
        fun fromCode(status: Int): ViewUpdateStatus {
            return when (status) {
                0 -> UPDATED
                1 -> CLEAR
                2 -> NOTIFY
                3 -> VIEW_CREATED
                else -> UPDATED
            }
        }
    }
}
