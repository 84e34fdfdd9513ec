package app.background

import f5.v_2

private class CountSuccessForwarder(private val emitter: v_2<Int>) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // Passes the count through to the emitter unchanged.
        emitter.onSuccess(it)
    }
}
