/*
 * Lists same-day reminder times with integer codes 0 to 6 and maps a stored code onto the matching
 * BatchRemindTime.TodayRemindTime value.
 */
package reminder

import alarm.BatchRemindTime

enum class TodayReminderTime(val code: Int) {
    NONE(0),
    TODAY_10(1),
    TODAY_9(2),
    TODAY_8(3),
    TODAY_7(4),
    TODAY_6(5),
    TODAY_5(6),
    ;

    companion object {
        /**
         * Compares the value against each entry's code, so 3 gives TODAY_8; any other value, such
         * as 7 or -1, falls back to NONE rather than throwing.
         */
        fun fromCode(value: Int): BatchRemindTime.TodayRemindTime {
            return when (value) {
                NONE.code -> BatchRemindTime.TodayRemindTime.NONE
                TODAY_10.code -> BatchRemindTime.TodayRemindTime.TODAY_10
                TODAY_9.code -> BatchRemindTime.TodayRemindTime.TODAY_9
                TODAY_8.code -> BatchRemindTime.TodayRemindTime.TODAY_8
                TODAY_7.code -> BatchRemindTime.TodayRemindTime.TODAY_7
                TODAY_6.code -> BatchRemindTime.TodayRemindTime.TODAY_6
                TODAY_5.code -> BatchRemindTime.TodayRemindTime.TODAY_5
                else -> BatchRemindTime.TodayRemindTime.NONE
            }
        }
    }
}
