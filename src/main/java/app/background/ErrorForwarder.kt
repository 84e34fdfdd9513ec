package app.background

import f5.c_2

/**
 * Hands the throwable on unchanged, with no logging or reporting.
 */
private class ErrorForwarder(private val emitter: c_2) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        emitter.a(throwable)
    }
}
