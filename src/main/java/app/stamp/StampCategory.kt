/*
 * Describes a category: typed id and label, a Stamp.Id symbol, and visibility.
 */
package app.stamp

data class StampCategory(
    val id: Id,
    val label: Label,
    val symbolId: Stamp.Id,
    val isVisible: Boolean
) {
    data class Id(val value: String)
    data class Label(val value: String)
}
