package schedule.service

import io.reactivex.Completable
/**
 * initialize and execute have the same return type, Completable.
 */
interface ConfirmDialog {
  fun initialize(): Completable
  fun execute(): Completable
}
