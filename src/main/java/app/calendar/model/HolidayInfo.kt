/*
 * Holds a date's holiday state; hasNationalHoliday is true only when nationalHolidayName is
 * non-null.
 */
package app.calendar.model

data class HolidayInfo(
    // 祝日の日付
    val yearMonthDay: YearMonthDay,
    // 予定管理のユーザー設定による休日か
    val isUserHoliday: Boolean,
    // 祝日の名称。祝日でない場合は null
    val nationalHolidayName: String?
) {

    // 祝日か
    val hasNationalHoliday: Boolean = nationalHolidayName != null
}
