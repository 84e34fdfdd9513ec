package event

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/*
 * Stand-in for the login SDK's one-shot LiveData event helpers (Event, EventObserver, Resource and
 * the setLoading/setSuccess/setError posters), written from their callers.
 */

/** A value that observers handle once. */
open class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else {
        hasBeenHandled = true
        content
    }

    fun peekContent(): T = content
}

/** Calls [onEventUnhandledContent] with each event's value the first time it is seen. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}

/** State of a request: loading, its result, or its failure. */
sealed class Resource<out T> {
    object Loading : Resource<Nothing>()
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val throwable: Throwable) : Resource<Nothing>()
}

fun <T> MutableLiveData<Event<Resource<T>>>.setLoading() = postValue(Event(Resource.Loading))

fun <T> MutableLiveData<Event<Resource<T>>>.setSuccess(data: T) = postValue(Event(Resource.Success(data)))

fun <T> MutableLiveData<Event<Resource<T>>>.setError(throwable: Throwable) = postValue(Event(Resource.Error(throwable)))
