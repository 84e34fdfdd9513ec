/*
 * Pairs one stamp category with the list of its stamps.
 */
package app.stamp

data class StampAsset(
    val category: StampCategory,
    val stamps: List<Stamp>
)
