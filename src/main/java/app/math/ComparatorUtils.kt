/*
 * Exposes comparison helpers to Java as static methods, each forwarding directly to Comparisons so
 * both languages share one ordering logic.
 */
package app.math

import app.functions.Function1

object ComparatorUtils: Base64Util() {

    /**
     * Kotlin callers get the body inlined, and Java callers get a static method under this name.
     */
    @JvmStatic
    @JvmName("compoundOrder")
    inline fun <T> compoundOrder(vararg selectors: Function1<T, Comparable<*>?>): Comparator<T?> = Comparisons.compoundOrder(*selectors)

    @JvmStatic
    @JvmName("compareNatural")
    inline fun <T : Comparable<T>> compareNatural(a: T, b: T) = Comparisons.compareNatural(a, b)

    @JvmStatic
    fun <T : Comparable<T>> naturalOrder(): Comparator<T> = Comparisons.naturalOrder()

}
