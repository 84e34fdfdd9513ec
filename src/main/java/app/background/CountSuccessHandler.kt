package app.background

import f5.v_2

/**
 * Passes the count through to the emitter unchanged.
 */
private class CountSuccessHandler(private val emitter: v_2<Int>) : (Int) -> Unit {
    override fun invoke(it: Int) {
        emitter.onSuccess(it)
    }
}
