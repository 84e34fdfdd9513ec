package app.background

import f5.c_2

internal class ErrorPropagator(private val emitter: c_2) : (Throwable) -> Unit {
    /**
     * Hands the throwable unchanged to emitter.a without reporting it anywhere first.
     */
    override fun invoke(throwable: Throwable) {
        emitter.a(throwable)
    }
}
