package schedule.service

import io.reactivex.Completable
/**
 * cancel and confirm have the same return type, Completable.
 */
interface ConfirmDialog {
  fun cancel(): Completable
  fun confirm(): Completable
}
