package app.coroutines

import ah.t_2
import gh.a_2
import mh.p_2

/**
 * Creates a continuation that runs this block with [receiver] and passes its result on to [completion].
 */
fun <R, T> p_2<R, eh.d_2<T>, Any?>.createCoroutine(receiver: R, completion: eh.d_2<T>): eh.d_2<t_2> {
  val probeCompletion = gh.h_2.a(completion)
  // Blocks of type a_2 build their own continuation; any other block is wrapped by one of the
  // classes below.
  return if (this is a_2)
    this.a(receiver, probeCompletion)
  else {
    val context = probeCompletion.context
    // Without a context no dispatching is needed, so a plain continuation is enough
    if (context === eh.h_2.a)
      UnconfinedContinuation(probeCompletion, this, receiver)
    else
      ContextualContinuation(probeCompletion, context, this, receiver)
  }
}

/** Returns the intercepted form of this continuation, or this continuation when it has none. */
@Suppress("UNCHECKED_CAST")
fun <T> eh.d_2<T>.intercepted(): eh.d_2<T> =
  ((this as? gh.d_2)?.n() ?: this) as eh.d_2<T>
