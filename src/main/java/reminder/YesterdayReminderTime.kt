/*
 * Lists previous-day reminder times with codes 7 to 11, which continue after the same-day codes 1
 * to 6, and maps a code to BatchRemindTime.PreviousDayRemindTime.
 */
package reminder

import alarm.BatchRemindTime

enum class YesterdayReminderTime(val code: Int) {
    NONE(0),
    YESTERDAY_23(7),
    YESTERDAY_22(8),
    YESTERDAY_21(9),
    YESTERDAY_20(10),
    YESTERDAY_19(11),
    ;

    companion object {
        /**
         * Each YESTERDAY_n code maps to PREVIOUS_DAY_n, so 9 gives PREVIOUS_DAY_21; 0, a same-day
         * code such as 3, or any unknown value gives NONE.
         */
        fun fromCode(value: Int): BatchRemindTime.PreviousDayRemindTime {
            return when (value) {
                NONE.code -> BatchRemindTime.PreviousDayRemindTime.NONE
                YESTERDAY_23.code -> BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_23
                YESTERDAY_22.code -> BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_22
                YESTERDAY_21.code -> BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_21
                YESTERDAY_20.code -> BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_20
                YESTERDAY_19.code -> BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_19
                else -> BatchRemindTime.PreviousDayRemindTime.NONE
            }
        }
    }
}
