/*
 * Follows the same three-step state machine as ContextualContinuation but is built without a
 * context: the first call to l invokes the block with this object as its continuation, the second
 * returns the result, and later calls throw.
 */
package app.coroutines

import ah.n_2
import gh.j_2
import mh.p_2

class UnconfinedContinuation<T>(
  completion: eh.d_2<T>,
  private val block: p_2<*, *, *>,
  private val receiver: Any?
) : j_2(completion as eh.d_2<Any?>) {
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
