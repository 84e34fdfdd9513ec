package scheduler

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app's [SchedulerProvider]: RxJava's own schedulers and the Android main thread.
 * [scheduler] is the one background work subscribes on by default, the I/O scheduler.
 */
class ResourceProvider : SchedulerProvider {
    val scheduler: Scheduler
        get() = io()

    override fun io(): Scheduler = Schedulers.io()

    override fun main(): Scheduler = AndroidSchedulers.mainThread()

    override fun computation(): Scheduler = Schedulers.computation()

    override fun single(): Scheduler = Schedulers.single()
}
