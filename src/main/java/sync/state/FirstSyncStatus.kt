/*
 * Status of the first sync, each value with a fixed integer code. fromCode maps 0 to 3 back to a
 * status and throws IllegalStateException for any other code.
 */
package sync.state

enum class FirstSyncStatus(val value: Int) {
    NOT_EXECUTED(0),
    RUNNING(1),
    COMPLETED(2),
    ERROR(3);

    fun isCompleted(): Boolean = this == COMPLETED

    companion object {
        fun fromCode(value: Int) = when (value) {
            0 -> NOT_EXECUTED
            1 -> RUNNING
            2 -> COMPLETED
            3 -> ERROR
            else -> throw IllegalStateException("FirstSyncStatus is out of range")
        }
    }
}
