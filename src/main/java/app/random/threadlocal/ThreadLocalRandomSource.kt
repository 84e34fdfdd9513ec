/*
 * Backs JavaRandom with ThreadLocalRandom, fetching the current thread's generator on every access
 * instead of caching one, so each thread draws from its own instance.
 */
package app.random.threadlocal

import app.random.JavaRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : JavaRandom() {

  override val javaRandom: Random get() = ThreadLocalRandom.current()

  override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

  override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
