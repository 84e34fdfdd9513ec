package app.random.threadlocal

import app.random.a_2
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : a_2() {

  override fun m(): Random = ThreadLocalRandom.current()

  /**
   * until is exclusive; ThreadLocalRandom throws unless from is below until.
   */
  override fun f(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

  override fun l(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
