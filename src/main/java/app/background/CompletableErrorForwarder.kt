package app.background

import f5.c_2

private class CompletableErrorForwarder(private val emitter: c_2) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Hands the throwable on unchanged, with no logging or reporting.
        emitter.a(throwable)
    }
}
