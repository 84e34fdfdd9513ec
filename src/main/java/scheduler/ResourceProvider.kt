package scheduler

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The app's [SchedulerProvider]: I/O and background work on Rx's io pool, view work on the
 * Android main thread.
 */
class ResourceProvider : SchedulerProvider {
    override fun io(): Scheduler = Schedulers.io()

    override fun background(): Scheduler = Schedulers.io()

    override fun scheduler(): Scheduler = Schedulers.io()

    override fun main(): Scheduler = AndroidSchedulers.mainThread()

    override fun ui(): Scheduler = AndroidSchedulers.mainThread()

    override fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
