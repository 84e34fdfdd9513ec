/*
 * Abstracts integer generation so callers can swap sources bounded inclusively above.
 */
package app.random.bounded

interface IntSource {

  fun nextInt(inclusiveUpperBound: Int): Int
}
