/*
 * Builds the RemoteViews for a month-calendar home-screen widget. When the user session is logged
 * in, the constructor themes the widget, fills the year and month header and the navigation
 * buttons, then fills each of the 6×7 day cells before the inherited canvas drawing runs. Each day
 * cell gets its number, a color from the rest-day settings and the holiday repository, a weather
 * icon within the coming week or else a rokuyo label, a today highlight, and a tap action that
 * opens the app on that date. The navigation buttons broadcast a selected date for the previous,
 * current or next month. Shared state such as remoteViews, calendar and calendarTableInfo comes
 * from MonthWidgetBase2.
 */
package app.widget

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.view.View
import ads.widget.color.WidgetId
import androidx.core.content.ContextCompat
import app.calendar.info.HolidayRepository
import app.calendar.info.RokuyoRepository
import app.calendar.model.Unixtime
import app.display.getWeatherIconAltId
import calendar2.CalendarStateManager
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import jp.co.weltalin.android.ycalendar.widget.WidgetBuzz44SettingActivity
import java.util.Calendar
import android.content.Context

class CalendarBuzz44Widget(
	intent: Intent?,
	context: Context,
	id: Int
) : MonthWidgetBase2(intent, context, id) {

	/**
	 * Logged-out users get a separate layout, and the init block fills no views for it.
	 */
	override fun getLayoutId(): Int {
		if (userSession.isLoggedIn()) {
			return R.layout.appwidget_cal44_column6
		} else {
			return R.layout.appwidget_cal44_column6_hidetextinfo_onecolumn
		}
	}

	/**
	 * Applies the stored widget colors, keyed by this widget's id and the SIZE_44 size.
	 */
	override fun updateLayout() {
		applyWidgetColors(
			WidgetId(appWidgetId, WidgetId.Size.SIZE_44)
		)
	}

	/**
	 * Runs after the MonthWidgetBase2 constructor, so the inherited fields are ready. Order
	 * matters: text and intents are set first, then the month canvases are cleared for the current
	 * week count and only after that redrawn. A dark theme draws week stamps instead of the full
	 * month canvases.
	 */
	init {
		if (userSession.isLoggedIn()) {
			//テーマカラーを設定
			applyTheme()

			setMonth()
			setWeekInfo()

			clearMonthCanvases(calendarTableInfo.getWeekCount())

			if (isThemeDark(context)) {
				drawWeekStamps(calendarTableInfo.getWeekCount(), eventMap)
			} else {
				drawMonthCanvases(
					calendarTableInfo.getWeekCount(),
					calendarTableInfo.dates,
					eventMap
				)
			}
		}
	}

	private fun applyTheme() {

		// alpha is scaled below as 255 * alpha / 100, so a value of 100 gives a fully opaque 255,
		// and 50 gives 127 after integer division.
		val alpha = widgetBgColor.alpha
		val background = Color.parseColor(widgetBgColor.rgb.value)
		val textcolor = widgetTextColor.color

		//背景色
		remoteViews.setInt(
			R.id.root,
			"setColorFilter",
			background
		)
		remoteViews.setInt(
			R.id.root,
			"setImageAlpha",
			255 * alpha / 100
		)

		remoteViews.setInt(
			R.id.bnt_garally,
			"setColorFilter",
			textcolor
		)

		// Each icon is tinted to the text color. When tinting returns null, the setter is skipped
		// and the layout's own image stays.
		val bmp_bnt_set = ThemeManager.tintBitmapWithColor(
			context,
			R.drawable.appwidget_cal44_ic_setting,
			textcolor
		)

		if (bmp_bnt_set != null) {
			remoteViews.setImageViewBitmap(R.id.bnt_set, bmp_bnt_set)
		}

		val bmp_into_cal = ThemeManager.tintBitmapWithColor(
			context,
			R.drawable.appwidget_cal44_ic_cal,
			textcolor
		)

		if (bmp_into_cal != null) {
			remoteViews.setImageViewBitmap(R.id.bnt_into_cal, bmp_into_cal)
		}

		val bmp_bnt_today = ThemeManager.tintBitmapWithColor(
			context,
			R.drawable.appwidget_cal44_ic_today,
			textcolor
		)

		if (bmp_bnt_today != null) {
			remoteViews.setImageViewBitmap(R.id.bnt_today, bmp_bnt_today)
		}

		val bmp_bnt_back = ThemeManager.tintBitmapWithColor(
			context,
			R.drawable.appwidget_cal44_ic_left,
			textcolor
		)

		if (bmp_bnt_back != null) {
			remoteViews.setImageViewBitmap(R.id.bnt_back, bmp_bnt_back)
		}

		val bmp_bnt_next = ThemeManager.tintBitmapWithColor(
			context,
			R.drawable.appwidget_cal44_ic_right,
			textcolor
		)

		if (bmp_bnt_next != null) {
			remoteViews.setImageViewBitmap(R.id.bnt_next, bmp_bnt_next)
		}

		remoteViews.setInt(
			R.id.root,
			"setColorFilter",
			background
		)
		remoteViews.setInt(
			R.id.root,
			"setImageAlpha",
			255 * alpha / 100
		)

		// The 19 divider views are painted in the text color and any bitmap on them is cleared, so
		// only the background color shows.
		val date_id = intArrayOf(
			R.id.divider_1,
			R.id.divider_2,
			R.id.divider_3,
			R.id.divider_4,
			R.id.divider_5,
			R.id.divider_6,
			R.id.divider_7,
			R.id.divider_8,
			R.id.divider_9,
			R.id.divider_10,
			R.id.divider_11,
			R.id.divider_12,
			R.id.divider_13,
			R.id.divider_14,
			R.id.divider_15,
			R.id.divider_16,
			R.id.divider_17,
			R.id.divider_18,
			R.id.divider_19
		)

		for (viewId in date_id) {
			remoteViews.setInt(viewId, "setBackgroundColor", textcolor)
		}

		for (viewId in date_id) {
			remoteViews.setImageViewBitmap(viewId, null)
		}

	}

	private fun setMonth() {
		val textcolor = widgetTextColor.color

		val year = calendar.get(Calendar.YEAR)
		// Calendar.MONTH is zero-based, so March (2) is shown as 3.
		val month = calendar.get(Calendar.MONTH) + 1

		remoteViews.setTextViewText(R.id.year, year.toString())
		remoteViews.setTextViewText(R.id.month, month.toString())
		remoteViews.setTextViewText(R.id.month_body, "月")

		remoteViews.setTextColor(R.id.year, textcolor)
		remoteViews.setTextColor(R.id.year2, textcolor)
		remoteViews.setTextColor(R.id.month, textcolor)
		remoteViews.setTextColor(R.id.month_body, textcolor)

		//設定を開く
		run {
			val intent = Intent().apply {
				setClass(context, WidgetBuzz44SettingActivity::class.java)
				setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
				putExtra("conf_widgetId", appWidgetId)
			}
			// Request codes are negative and built from the widget id as -(id * 100 + n), so each
			// button of each widget gets its own PendingIntent. With id 12 the codes are -1206
			// (settings), -1207 (open calendar), -1205 (today), -1203 (next) and -1204 (previous).
			// FLAG_UPDATE_CURRENT then refreshes only that button's extras.
			val pending = PendingIntent.getActivity(
				context,
				-(appWidgetId * 100 + 6),
				intent,
				PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
			)
			remoteViews.setOnClickPendingIntent(R.id.bnt_set, pending)
		}

		//カレンダーを開く
		run {
			val intent = Intent().apply {
				setClass(context, StartActivity::class.java)
				setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
				putExtra("APP_ACTIVITY_ID", 30)
				putExtra("start_with", "start_with_widget_add_schedule_buzz_44")
			}
			val pending = PendingIntent.getActivity(
				context,
				-(appWidgetId * 100 + 7),
				intent,
				PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
			)
			remoteViews.setOnClickPendingIntent(R.id.bnt_into_cal, pending)
		}

		//今月を開く
		run {
			// Uses the current time rather than the displayed month, so this button always jumps
			// back to now.
			val nowCalendar = Calendar.getInstance()
			val intent = createSelectDateIntent(context, WidgetType.BUZZ_44).apply {
				putExtra("select_date_millis", nowCalendar.getTimeInMillis())
			}

			val pending = createBroadcastIntent(
				context,
				-(appWidgetId * 100 + 5),
				intent,
				PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
			)
			remoteViews.setOnClickPendingIntent(R.id.bnt_today, pending)
		}

		//次の月
		run {
			// Works on a copy, so the displayed month in calendar is not moved. Calendar
			// clamps the day, so Jan 31 plus one month gives Feb 28 or 29.
			val nextMonthCalendar = Calendar.getInstance().apply {
				setTimeInMillis(calendar.getTimeInMillis())
				add(Calendar.MONTH, 1)
			}
			val intent = createSelectDateIntent(context, WidgetType.BUZZ_44).apply {
				putExtra("select_date_millis", nextMonthCalendar.getTimeInMillis())
			}

			val pending = createBroadcastIntent(
				context,
				-(appWidgetId * 100 + 3),
				intent,
				PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
			)
			remoteViews.setOnClickPendingIntent(R.id.bnt_next_area, pending)
		}

		//前の月
		run {
			// Works on a copy like the next-month block; March 31 minus one month is clamped to
			// February 28 or 29.
			val prevMonthCalendar = Calendar.getInstance().apply {
				setTimeInMillis(calendar.getTimeInMillis())
				add(Calendar.MONTH, -1) //前の月
			}
			val intent = createSelectDateIntent(context, WidgetType.BUZZ_44).apply {
				putExtra("select_date_millis", prevMonthCalendar.getTimeInMillis())
			}

			val pending = createBroadcastIntent(
				context,
				-(appWidgetId * 100 + 4),
				intent,
				PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
			)
			remoteViews.setOnClickPendingIntent(R.id.bnt_back_area, pending)
		}
	}

	private fun setWeekInfo() {

		// todayCalendar bounds the weather window and marks today's cell, matched by exact
		// millisecond equality with a cell date.
		val todayCalendar = WidgetUtils.getToday()

		//カレンダーのマスの数によって表示するレイアウトを変える
		if (calendarTableInfo.getWeekCount() < 6) {
			remoteViews.setViewVisibility(R.id.line_6, View.GONE)
		} else {
			remoteViews.setViewVisibility(R.id.line_6, View.VISIBLE)
		}
		if (calendarTableInfo.getWeekCount() < 5) {
			remoteViews.setViewVisibility(R.id.line_5, View.GONE)
		} else {
			remoteViews.setViewVisibility(R.id.line_5, View.VISIBLE)
		}

		val textcolor = widgetTextColor.color

		// Looked up by zero-based weekday (Calendar.DAY_OF_WEEK - 1, Sunday 0 to Saturday 6) with
		// a default of 0; a value of 1 marks that weekday as a rest day.
		val holidayList = CalendarStateManager.getInstance(context).optionStates

		val weekday_str = arrayOf(
			context.getString(R.string.sun),
			context.getString(R.string.mon),
			context.getString(R.string.tue),
			context.getString(R.string.wed),
			context.getString(R.string.thu),
			context.getString(R.string.fri),
			context.getString(R.string.sat)
		)

		val holi_color = ContextCompat.getColor(context, R.color.holidayCalendar)
		val sat_color = ContextCompat.getColor(context, R.color.saturdayCalendar)

		//左端の表示曜日を決定する
		for (x in 0..6) {
			// Rotates the weekday header so it starts at displayMode, taken as 1 for Sunday.
			// With mode 2 and x=6, i=7 wraps to 0, which is Sunday. A mode from 1 to 7 keeps i
			// within 0..6 after a single wrap.
			var i = displayMode - 1 + x
			if (i > 6) {
				i -= 7
			}

			val id = WidgetUtils.getIdByName(context, "appwidget_weekday_$x")
			remoteViews.setTextViewText(id, weekday_str[i])
			remoteViews.setTextColor(id, textcolor)
		}

		// All six rows are filled even when fewer are visible, so calendarTableInfo.dates must
		// hold 6 rows of 7 millisecond dates. View ids are found by name; for example, t=0 and u=0
		// give month_date_text_1_1.
		for (t in 0..5) {
			for (u in 0..6) {
				var date = calendarTableInfo.dates.get(t).get(u)

				val date_text_id =
					WidgetUtils.getIdByName(context, "month_date_text_" + (t + 1) + "_" + (u + 1))
				val date_text_sub_id =
					WidgetUtils.getIdByName(context, "month_date_sub_" + (t + 1) + "_" + (u + 1))
				val date_weather_id_list = WidgetUtils.getIdByName(
					context,
					"month_date_weather_" + (t + 1) + "_" + (u + 1)
				)

				val day_calendar = Calendar.getInstance()
				day_calendar.setTimeInMillis(date)

				//祝日名を取得
				val holidayRepository = HolidayRepository.getInstance(context)
				val holiday = holidayRepository.getHolidayNameByMillis(date)

				remoteViews.setTextViewText(
					date_text_id,
					day_calendar.get(Calendar.DAY_OF_MONTH).toString()
				)

				// Days outside the displayed month, in the leading or trailing cells, use the same
				// colors with alpha 68. Rest-day Saturdays (index 6) take the Saturday color, and
				// other rest days take the holiday color.
				if (day_calendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {

					//表示月以外
					if (holidayList.get(day_calendar.get(Calendar.DAY_OF_WEEK) - 1, 0) == 1) {

						if (day_calendar.get(Calendar.DAY_OF_WEEK) - 1 == 6) {
							remoteViews.setTextColor(
								date_text_id,
								ThemeManager.withAlpha(sat_color, 68)
							)
						} else {
							remoteViews.setTextColor(
								date_text_id,
								ThemeManager.withAlpha(holi_color, 68)
							)
						}

					} else {
						remoteViews.setTextColor(
							date_text_id,
							ThemeManager.withAlpha(textcolor, 68)
						)
					}

				} else {
					//表示月

					//休日の曜日
					if (holidayList.get(day_calendar.get(Calendar.DAY_OF_WEEK) - 1, 0) == 1) {

						if (day_calendar.get(Calendar.DAY_OF_WEEK) - 1 == 6) {
							remoteViews.setTextColor(date_text_id, sat_color)
						} else {
							remoteViews.setTextColor(date_text_id, holi_color)
						}

					} else {
						remoteViews.setTextColor(date_text_id, textcolor)
					}

				}

				var alpha = 255

				if (day_calendar.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)) {
					//表示月以外だったらalphaを変える
					alpha = 68
				}

				// A named public holiday overrides the weekday color set above, keeping the dimmed
				// alpha for days outside the month.
				if (holiday != null && "" != holiday) {
					//祝日の場合は祝日色
					remoteViews.setTextColor(
						date_text_id,
						ThemeManager.withAlpha(
							ContextCompat.getColor(context, R.color.holidayCalendar), alpha
						)
					)
				}

				var weatherflg = false

				//天気
				if (weatherList != null) {
					// The window runs from today to exactly seven days later, with both ends
					// inclusive, so midnight-aligned dates give eight days that can show weather.
					// The first matching forecast wins.
					val calendar_week = Calendar.getInstance().apply {
						setTimeInMillis(todayCalendar.getTimeInMillis())
						add(Calendar.DAY_OF_MONTH, 7)
					}

					if (date >= todayCalendar.getTimeInMillis() && date <= calendar_week.getTimeInMillis()) {

						for (wr in weatherList) {
							if (wr.matchesDate(Unixtime.fromMillis(date))) {
								val resId = wr.weather.type.getWeatherIconAltId()
								remoteViews.setViewVisibility(date_weather_id_list, View.VISIBLE)
								remoteViews.setImageViewResource(date_weather_id_list, resId)
								weatherflg = true
								break
							}

						}

					}

				}

				// Hides the icon whenever none was set in this pass: there is no weather list, the
				// date is outside the window, or no forecast matches.
				if (!weatherflg) {
					remoteViews.setViewVisibility(date_weather_id_list, View.GONE)
				}

				//天気表示がない場合は六曜
				val rokuyo = RokuyoRepository.getInstance(context).getRokuyoName(date)
				// The rokuyo label shares space with the weather icon: it shows only when no icon
				// was set and the name is non-empty.
				if (rokuyo != null && "" != rokuyo && !weatherflg) {
					remoteViews.setViewVisibility(date_text_sub_id, View.VISIBLE)
					remoteViews.setTextViewText(date_text_sub_id, rokuyo)
					remoteViews.setInt(date_text_sub_id, "setTextColor", textcolor)
				} else {
					remoteViews.setViewVisibility(date_text_sub_id, View.GONE)
				}

				//本日にマーカー
				if (date == todayCalendar.getTimeInMillis()) {
					remoteViews.setInt(
						date_text_id,
						"setBackgroundColor",
						ThemeManager.getCellColor(context, 65)
					)
				} else {
					remoteViews.setInt(
						date_text_id,
						"setBackgroundColor",
						ContextCompat.getColor(context,R.color.transparentColor)
					)
				}

				//カレンダーを開く
				val intent = Intent(context, StartActivity::class.java).apply {
					putExtra("select_date_millis", date)
					putExtra("start_with", "start_with_widget")
					setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
				}

				// The request code id * 100 + (t + 1) * 10 + u is positive and unique per cell;
				// for example, id 12 with t=5 and u=6 gives 1266. It therefore never collides with
				// the negative button codes, and each cell keeps its own date extra.
				val pending = PendingIntent.getActivity(
					context,
					appWidgetId * 100 + (t + 1) * 10 + u,
					intent,
					PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
				)
				remoteViews.setOnClickPendingIntent(date_text_id, pending)

			}
		}
	}

}
