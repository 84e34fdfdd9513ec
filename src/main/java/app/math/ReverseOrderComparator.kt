/*
 * Orders values descending by swapping the compareTo arguments; reversing returns the
 * natural-order singleton.
 */
package app.math

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
        override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
            return b.compareTo(a)
        }

        override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
    }
