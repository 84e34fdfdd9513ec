/*
 * Lists two corner positions: top right and top left.
 */
package overlay

enum class CornerPosition {
    TOP_RIGHT,
    TOP_LEFT,
}
