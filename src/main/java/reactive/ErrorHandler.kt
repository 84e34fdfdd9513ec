package reactive

import app.log2.ErrorReporter
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer

/**
 * RxJava's global error handler: an error no subscriber could take (the stream was already
 * disposed) is reported instead of crashing the app. [T] names the kind of error the app expects
 * here; the cause of an UndeliverableException is the one reported.
 */
class ErrorHandler<T : Throwable> : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        val cause = if (error is UndeliverableException && error.cause != null) error.cause!! else error
        ErrorReporter.report(cause)
    }
}
