/*
 * Passes each received Int straight to the Single emitter as its success value.
 */
package app.background

import io.reactivex.SingleEmitter

private class CountSuccessHandler(private val emitter: SingleEmitter<Int>) : (Int) -> Unit {
    override fun invoke(it: Int) {
        emitter.onSuccess(it)
    }
}
