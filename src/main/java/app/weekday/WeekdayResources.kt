/*
 * Maps each day of the week to an Int resource ID, with one table for short names and one for long
 * names.
 */
package app.weekday

import app.calendar.model.DayOfWeek

/**
 * 曜日 - 名称 対応リソース
 */
class WeekdayResources {
  companion object {
    @JvmStatic
    fun getShortNameRes(dayOfWeek: DayOfWeek): Int = when (dayOfWeek) {
      DayOfWeek.SUNDAY -> 2131756144
      DayOfWeek.MONDAY -> 2131756140
      DayOfWeek.TUESDAY -> 2131756148
      DayOfWeek.WEDNESDAY -> 2131756150
      DayOfWeek.THURSDAY -> 2131756146
      DayOfWeek.FRIDAY -> 2131756138
      DayOfWeek.SATURDAY -> 2131756142
    }

    fun getLongNameRes(dayOfWeek: DayOfWeek): Int = when (dayOfWeek) {
      DayOfWeek.SUNDAY -> 2131756145
      DayOfWeek.MONDAY -> 2131756141
      DayOfWeek.TUESDAY -> 2131756149
      DayOfWeek.WEDNESDAY -> 2131756151
      DayOfWeek.THURSDAY -> 2131756147
      DayOfWeek.FRIDAY -> 2131756139
      DayOfWeek.SATURDAY -> 2131756143
    }
  }
}
