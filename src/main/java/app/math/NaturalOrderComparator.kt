/*
 * Compares values by their own compareTo; reversing returns the reverse-order singleton.
 */
package app.math

internal object NaturalOrderComparator : Comparator<Comparable<Any>> {

        override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
            return a.compareTo(b)
        }

        override fun reversed(): Comparator<Comparable<Any>> = ReverseOrderComparator
    }
