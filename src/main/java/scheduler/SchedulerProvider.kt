package scheduler

import io.reactivex.Scheduler

/**
 * The RxJava schedulers a presenter or repository subscribes and observes on, so tests can swap
 * them. The other names are the same schedulers under the names their callers use.
 */
interface SchedulerProvider {
    /** Blocking I/O work. */
    fun io(): Scheduler

    /** The Android main (UI) thread. */
    fun main(): Scheduler

    /** CPU-bound work. */
    fun computation(): Scheduler

    /** One shared background thread, for work that must run in order. */
    fun single(): Scheduler

    fun ui(): Scheduler = main()

    fun mainThread(): Scheduler = main()

    fun mainScheduler(): Scheduler = main()

    fun mainThreadScheduler(): Scheduler = main()

    fun ioScheduler(): Scheduler = io()

    fun background(): Scheduler = io()

    fun backgroundScheduler(): Scheduler = background()

    fun computationScheduler(): Scheduler = computation()

    /** The scheduler one-off work both subscribes and observes on. */
    fun scheduler(): Scheduler = io()
}
