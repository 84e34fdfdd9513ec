/*
 * Sealed hierarchy of sync outcomes: progress states, an API error carrying status, code and
 * message, and an empty result.
 */
package sync.state

sealed class SyncResult {
    sealed class Progress : SyncResult() {
        sealed class Status : Progress() {
            object Completed : Status()
        }

        sealed class ActiveProgress : Progress() {
            object Idle : ActiveProgress()

            sealed class Counted : ActiveProgress() {
                abstract val now : Int
                abstract val all : Int

                /**
                 * The ratio now/all; if all is 0, the result is NaN or infinite rather than an
                 * exception.
                 */
                private val fraction: Double
                    get() = now.toDouble() / all

                /**
                 * Maps progress linearly into [min, max]. For example, now 1 and all 4 with
                 * scale(100, 20) gives 80 * 0.25 + 20 = 40; toInt truncates toward zero.
                 */
                fun scale(max: Int, min: Int): Int
                    = ((max - min) * fraction + min).toInt()

                data class Download(
                    override val now: Int,
                    override val all: Int
                ) : Counted()

                sealed class Sized : Counted() {
                    data class Event(
                        override val now: Int,
                        override val all: Int
                    ) : Sized()

                    data class Folder(override val now: Int, override val all: Int) : Sized()
                }
            }
        }
    }

    data class ApiError(
        val statusCode  : Int,
        val errorCode   : String?,
        val errorMessage: String?,
    ) : SyncResult()

    object Empty : SyncResult()
}
