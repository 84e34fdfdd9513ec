/*
 * Draws uniformly from zero to the bound, inclusive, using Kotlin's range random.
 */
package app.random.bounded

class RandomIntSource : IntSource {

  override fun nextInt(inclusiveUpperBound: Int): Int {
    // Negative bounds fail here, since 0..-1 would be empty.
    require(inclusiveUpperBound >= 0) { "inclusiveUpperBound must be greater than or equal to 0" }

    return (0..inclusiveUpperBound).random()
  }
}
