package app.background

import f5.c_2

internal class ErrorCallbackForwarder(private val emitter: c_2) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Hands the throwable unchanged to emitter.a; nothing is logged or reported here.
        emitter.a(throwable)
    }
}
