/*
 * Drives the stored block with its receiver and context through a three-step state machine: the
 * first call to l invokes the block with this object as its continuation, the second returns the
 * result passed in, and any later call throws.
 */
package app.coroutines

import ah.n_2
import eh.g_2
import mh.p_2

class ContextualContinuation<T>(
  completion: eh.d_2<T>,
  context: g_2,
  private val block: p_2<*, *, *>,
  private val receiver: Any?
) : gh.d_2(completion as eh.d_2<Any?>, context) {
  // 0: not started, 1: block invoked, 2: completed
  private var state = 0

  @Suppress("UNCHECKED_CAST")
  override fun l(result: Any?): Any? =
    when (state) {
      0 -> {
        state = 1
        n_2.b(result)
        (block as p_2<Any?, eh.d_2<T>, Any?>).invoke(receiver, this as eh.d_2<T>)
      }
      1 -> {
        state = 2
        n_2.b(result)
        result
      }
      else -> throw IllegalStateException("This coroutine had already completed")
    }
}
