package app.background

import f5.c_2

internal class ErrorForwarder(private val emitter: c_2) : (Throwable) -> Unit {
    /**
     * Hands the throwable unchanged to emitter.a, with no logging or reporting.
     */
    override fun invoke(throwable: Throwable) {
        emitter.a(throwable)
    }
}
