/*
 * Wraps a TransitionSource; as a data class, equality compares the source only.
 */
package app.transition

data class TransitionInfo(
        val source: TransitionSource
)
