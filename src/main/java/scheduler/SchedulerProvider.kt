package scheduler

import io.reactivex.Scheduler

/**
 * Hands out the Rx schedulers the presenters and services subscribe and observe on, so tests can
 * swap them.
 */
interface SchedulerProvider {
    /** Blocking I/O: database, preferences, network. */
    fun io(): Scheduler

    /** Background work started from the UI. */
    fun background(): Scheduler

    /** The scheduler a caller uses for both subscribeOn and observeOn of one-off work. */
    fun scheduler(): Scheduler

    /** The Android main thread. */
    fun main(): Scheduler

    /** The Android main thread, for view updates. */
    fun ui(): Scheduler

    /** The Android main thread. */
    fun mainThread(): Scheduler
}
