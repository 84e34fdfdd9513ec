/*
 * Turns a plain function into a lifecycle Observer. Two wrappers of the same function compare
 * equal and share a hash code, so they count as one observer.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer backed by a function; equality and hash follow the wrapped function
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(it: T) {
        function(it)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
