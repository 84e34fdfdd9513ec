package schedule.service

import f5.b_2

/**
 * cancel and confirm have the same return type, b_2.
 */
interface ConfirmDialog {
  fun cancel(): b_2
  fun confirm(): b_2
}
