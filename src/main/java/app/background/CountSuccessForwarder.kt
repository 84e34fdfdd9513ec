/*
 * Delivers an Int result unchanged to the Single emitter's onSuccess.
 */
package app.background

import io.reactivex.SingleEmitter

private class CountSuccessForwarder(private val emitter: SingleEmitter<Int>) : (Int) -> Unit {
    override fun invoke(it: Int) {
        emitter.onSuccess(it)
    }
}
