/*
 * Builds the RemoteViews for a calendar widget that shows a grid of week rows with seven day cells
 * each. Subclasses supply the layout, a height-to-width ratio and updateLayout. The constructor
 * either prepares the layout, size, weather and start day, or, when no user is logged in, only
 * attaches a tap that opens the app. Subclasses then pick colors with applyWidgetColors or
 * initColors and fill the rows with drawMonthCanvases (bars with titles) or drawWeekStamps (two
 * stamps per line). Both drawing methods render one bitmap per row into views named
 * "month_view_canvas_N" and then fill in per-day over-count badges.
 */
package app.widget

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.SparseArray
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import app.calendar.api.SyncController
import app.calendar.api.ColorRepository
import app.calendar.api.WidgetUpdater
import app.calendar.model.Rgb
import app.display.ScheduleViews
import app.display.drawableOf
import app.display.toColorInt
import app.display.toStartTime
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import scheduler.SchedulerProvider
import app.schedulegrid.ScheduleGridBuilder
import app.tracking.SensBeaconLogger
import app.util.DateUtil
import ads.widget.color.ColorSpec
import ads.widget.color.WidgetColorMaster
import ads.widget.color.WidgetId
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.daysSpanned
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import jp.co.weltalin.android.ycalendar.widget.WidgetReceiver
import schedule.service.WeatherAreaContract
import schedule.service.WidgetSettingsSource
import weather4.WeatherReport

abstract class MonthWidgetBase(
    protected val context: Context,
    protected val appWidgetId: Int,
) {
  protected abstract fun getLayoutId(): Int
  protected abstract fun getHeightRatio(): Float

  /**
   * Stays 0 until initSize runs, so dpToPx returns 0 for every input before then.
   */
  private var density = 0f
  /**
   * Comes from the saved widget height, or from widthDp times getHeightRatio() when nothing was
   * saved.
   */
  private var heightDp = 0
  protected var widthDp = 0
    private set

  /**
   * Stays null unless loadWeather finds a valid area and the fetch succeeds.
   */
  protected var weatherList: List<WeatherReport>? = null
    private set
  /**
   * Both color fields are lateinit: applyWidgetColors or initColors must run before either is
   * read, or reading throws.
   */
  protected lateinit var widgetBgColor: ColorSpec.BgColor
  protected lateinit var widgetTextColor: ColorSpec.TextColor

  private val logTag = MonthWidgetBase::class.java.simpleName

  /**
   * Used only to give the color lookup in applyWidgetColors its io() scheduler.
   */
  private var scheduler: SchedulerProvider = PresenterFactory.createDefaultClock()
  /**
   * Its calculateSpan supplies the alignment and column span of each bar in drawMonthCanvases.
   */
  protected val eventLayout: ScheduleGridBuilder = ScheduleGridBuilder(
      ServiceProvider.createAdModule(context.applicationContext as Application))
  /**
   * Starts at 1 and is replaced by settingsManager.getStartDay() in initSize, which only runs for
   * a logged-in user.
   */
  protected var displayMode = 1
    private set
  /**
   * Its isLoggedIn() result picks the constructor path in the init block.
   */
  protected val userSession: SyncController = AppComponentFactory.createEventRepository(context)
  private val weatherSource: WeatherAreaContract = ServiceProvider.createAdReporter(context)

  /**
   * getLayoutId() runs during base construction, before any subclass property is initialized, so
   * an override must not read subclass fields.
   */
  val remoteViews =
      RemoteViews(context.packageName, getLayoutId())

  private val settingsManager: CalendarPreferences =
      CalendarPreferences.getInstance(context)
  private val themeHelper: WidgetUpdater = AppComponentFactory.createCalendarRepository(context.applicationContext as Application)
  /**
   * Gives applyWidgetColors the stored alpha for a widget, with -1 meaning nothing is stored.
   */
  private val widgetIdStore: ColorRepository = AppComponentFactory.createHolidayRepository(context)
  private val widgetColorRepository: WidgetSettingsSource = ServiceProvider.createAdLoader(context)

  /**
   * Initializers and init run in declaration order, so every property above already exists here.
   * When logged in, updateLayout runs before initSize, so during that call density, widthDp,
   * heightDp, weatherList and displayMode still hold their initial values.
   */
  init {
    if (userSession.isLoggedIn()) {
      updateLayout()
      initSize()
    } else {
      setLaunchIntent()
    }
  }

  /**
   * Returns true only when the stored view mode equals 1. It reads preferences through the passed
   * context, not through settingsManager.
   */
  protected fun isThemeDark(context: Context): Boolean {
    val preferences = CalendarPreferences.getInstance(context)
    return preferences.getViewMode() == 1
  }

  /**
   * Runs on the calling thread and waits on blockingGet. A failure is reported and logged, and
   * weatherList keeps its earlier value.
   */
  private fun loadWeather() {
    val searchCondition = weatherSource.getSearchCondition()
    // Weather is only fetched when searchCondition.hasValidArea is true; otherwise weatherList stays null.
    if (!searchCondition.hasValidArea) return

    try {
      weatherList = weatherSource.getAreas().blockingGet()
    } catch (e: Exception) {
      ErrorReporter.report(e)
      SensBeaconLogger.logClick(CustomLoggerEventManager.DEBUG_SETTING_EVENT.WIDGET_WEATHER_ERROR, e.message)
    }
  }

  /**
   * Bitmap density is assigned only on API 28 (P) or newer; on older versions the bitmap keeps its
   * existing density.
   */
  private fun setBitmapDensity(bitmap: Bitmap) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      bitmap.density = context.resources.displayMetrics.densityDpi
    }
  }

  /**
   * Fallback colors: a white background at the given alpha and a fixed text color.
   */
  private fun applyDefaultColors(alpha: Int) {
    widgetBgColor = ColorSpec.BgColor(Rgb("#FFFFFF"), alpha)
    widgetTextColor = ColorSpec.TextColor(Color.parseColor("#545454"))
  }

  /**
   * Event bars use the schedule's colors in a plain rectangle the size of rect.
   */
  private fun createEventBitmap(event: Schedule, rect: Rect): Bitmap {
    return createColorBitmap(event.scheduleColor, rect, GradientDrawable.RECTANGLE)
  }

  /**
   * Draws a GradientDrawable filled with the background color and outlined with the frame color.
   * The bitmap takes its size from setSize, so it matches rect exactly. The stroke width is the
   * display density truncated to an int, e.g. 2.75 gives a 2 px stroke. Bitmap.createBitmap throws
   * on a zero width or height.
   */
  private fun createColorBitmap(scheduleColor: ScheduleColor, rect: Rect, shapeType: Int): Bitmap {
    val bgColor = scheduleColor.bgRgb.toColorInt()
    val density = context.resources.displayMetrics.density
    val frameColor = scheduleColor.frameRgb.toColorInt()

    val gradient = GradientDrawable()
    gradient.shape = shapeType
    gradient.setColor(bgColor)
    gradient.setStroke(density.toInt(), frameColor)
    gradient.setSize(rect.width(), rect.height())
    gradient.setBounds(rect)

    val bitmap = Bitmap.createBitmap(
        gradient.intrinsicWidth, gradient.intrinsicHeight, Bitmap.Config.ARGB_8888)
    gradient.draw(Canvas(bitmap))
    return bitmap
  }

  /**
   * Stamps without an image become a colored oval (a circle here) in a stampSize square.
   */
  private fun createStampBitmap(event: Schedule, stampSize: Int): Bitmap {
    return createColorBitmap(event.scheduleColor,
        Rect(0, 0, stampSize, stampSize), GradientDrawable.OVAL)
  }

  /**
   * Fills the lower-right half of a square canvas: a triangle from the top-right corner down to
   * the bottom-right and across to the bottom-left.
   */
  private fun createOverCountBitmap(): Bitmap {
    val fillPaint = WidgetUtils.createOverCountPaint(context)
    val canvasSize = context.resources.getDimensionPixelSize(R.dimen.widget_overcount_canvas_size)
    val bitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    val path = Path()
    val size = canvasSize.toFloat()
    path.moveTo(size, 0f)
    path.lineTo(size, size)
    path.lineTo(0f, size)
    path.close()

    canvas.drawPath(path, fillPaint)
    return bitmap
  }

  /**
   * Same triangle as createOverCountBitmap, but the bottom-right corner is cut by a cubic curve so
   * the badge follows a rounded widget corner. The path uses the float dimension for size, while
   * the bitmap uses the rounded pixel size. Anti-aliasing smooths the curve.
   */
  private fun createOverCountCurvedBitmap(): Bitmap {
    val fillPaint = WidgetUtils.createOverCountPaint(context)
    fillPaint.isAntiAlias = true
    val canvasSize = context.resources.getDimensionPixelSize(R.dimen.widget_overcount_canvas_size)
    val bitmap = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    val path = Path()
    val curveRadius = context.resources.getDimension(R.dimen.widget_overcount_curve_radius)
    // The straight edges stop inset pixels short of the corner, where the curve takes over; inset
    // is the canvas inset minus the curve radius.
    val inset =
        context.resources.getDimension(R.dimen.widget_overcount_canvas_inset) - curveRadius
    val size = context.resources.getDimension(R.dimen.widget_overcount_canvas_size)
    path.moveTo(size, 0f)
    path.lineTo(size, size - inset)
    path.cubicTo(size, size - inset, size - curveRadius, size - curveRadius, size - inset, size)
    path.lineTo(0f, size)
    path.close()

    canvas.drawPath(path, fillPaint)
    return bitmap
  }

  /**
   * Truncates toward zero, e.g. 100 dp at density 2.625 gives 262 px.
   */
  private fun dpToPx(dp: Int): Int {
    return (dp * density).toInt()
  }

  /**
   * Cell i of row rowIndex reads schedule list rowIndex * 7 + i, and its views are named with
   * 1-based row and column, e.g. "over_count_img_2_3" for row 1, column 2. Both views are hidden
   * first, so cells stay empty unless the day has more entries than countArray says were drawn.
   * With 5 entries and 3 drawn, the badge shows the count text for 2. The two badge bitmaps are
   * built once per row and shared by all seven cells.
   */
  private fun setOverCountViews(
      rowIndex: Int,
      calendarSchedules: SparseArray<SparseArray<Schedule?>>,
      countArray: IntArray,
      isLastRow: Boolean
  ) {
    val normalBitmap = createOverCountBitmap()
    val curvedBitmap = createOverCountCurvedBitmap()

    for (i in 0 until 7) {
      val rowArray = calendarSchedules.get(rowIndex * 7 + i)

      val overCountViewId = WidgetUtils.getIdByName(
          context, "over_count_img_" + (rowIndex + 1) + "_" + (i + 1))
      val overCountTextViewId = WidgetUtils.getIdByName(
          context, "over_count_text_" + (rowIndex + 1) + "_" + (i + 1))

      remoteViews.setViewVisibility(overCountViewId, View.GONE)
      remoteViews.setViewVisibility(overCountTextViewId, View.GONE)

      if (rowArray != null && rowArray.size() > 0 && rowArray.size() > countArray[i]) {
        remoteViews.setViewVisibility(overCountViewId, View.VISIBLE)
        remoteViews.setViewVisibility(overCountTextViewId, View.VISIBLE)
        // The bottom-right cell follows the widget's rounded corner
        val useCurved = isLastRow && (i == 6)
        remoteViews.setImageViewBitmap(overCountViewId, if (useCurved) curvedBitmap else normalBitmap)
        val overCountStr =
            ScheduleViews.getCountText(context, rowArray.size() - countArray[i])
        remoteViews.setTextViewText(overCountTextViewId, overCountStr)
        remoteViews.setInt(overCountTextViewId, "setTextColor", Color.WHITE)
      }
    }
  }

  /**
   * Only Internal schedules with a stampResource get a bitmap. Bundled images are converted from a
   * drawable and get the screen density; URL images go through WidgetUtils.loadBitmap. Every other
   * case returns null.
   */
  private fun loadStampBitmap(event: Schedule): Bitmap? {
    var bitmap: Bitmap? = null
    if (event is Schedule.Internal) {
      val stampImage = event.stampResource
      if (stampImage != null) {
        when (stampImage) {
          is Schedule.Image.BundleImage -> {
            val drawable = stampImage.drawableOf(context)
            bitmap = ThemeManager.toBitmap(drawable)
            setBitmapDensity(bitmap)
          }

          is Schedule.Image.UrlImage -> {
            bitmap = WidgetUtils.loadBitmap(context, stampImage.url.toString())
          }
        }
      }
    }
    return bitmap
  }

  /**
   * The !! makes a null appContext throw. The extra carries widgetType.typeId under
   * "key_widget_id" for WidgetReceiver.
   */
  protected fun createSelectDateIntent(appContext: Context?, widgetType: WidgetType): Intent {
    val intent = Intent()
    intent.action = "action_select_date"
    intent.setClass(appContext!!, WidgetReceiver::class.java)
    intent.putExtra("key_widget_id", widgetType.typeId)
    return intent
  }

  /**
   * The request code is derived from the widget id, e.g. id 7 gives -711, so each widget gets its
   * own PendingIntent. FLAG_UPDATE_CURRENT makes a repeat call with the same code update the
   * existing one.
   */
  private fun setLaunchIntent() {
    val pendingIntent = PendingIntent.getActivity(
        context,
        -(100 * appWidgetId + 11),
        context.packageManager.getLaunchIntentForPackage(context.packageName),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    remoteViews.setOnClickPendingIntent(R.id.root_layout, pendingIntent)
  }

  /**
   * A saved width of 0 falls back to the screen width in dp, e.g. 1080 px / 2.625 = 411. A saved
   * height of 0 falls back to width times getHeightRatio(). Weather and the start day load only
   * after the sizes are set.
   */
  private fun initSize() {
    val displayMetrics = context.resources.displayMetrics
    density = displayMetrics.density
    widthDp = WidgetUtils.getSavedWidth(context, appWidgetId)
    if (widthDp == 0) {
      widthDp = (displayMetrics.widthPixels / density).toInt()
    }
    heightDp = WidgetUtils.getSavedHeight(context, appWidgetId)
    if (heightDp == 0) {
      heightDp = (widthDp * getHeightRatio()).toInt()
    }
    loadWeather()
    displayMode = settingsManager.getStartDay()
  }

  /**
   * Called from the init block only for a logged-in user, before initSize.
   */
  protected abstract fun updateLayout()

  /**
   * Background and text colors come as a pair from the settings source: first gives the background
   * at the stored alpha, second gives the text color. A null pair or any exception switches to the
   * default colors while keeping the same alpha. blockingGet makes the calling thread wait even
   * though the work is subscribed on io().
   */
  protected fun applyWidgetColors(widgetId: WidgetId) {
    var alpha = widgetIdStore.getWidgetColorId(widgetId)
    if (alpha == -1) {
      // No stored value: fall back to half opacity
      alpha = 50
    }

    try {
      val colorPair = widgetColorRepository.getWidgetSettings(widgetId)
          .subscribeOn(scheduler.io())
          .blockingGet() as Pair<WidgetColorMaster, WidgetColorMaster>?
      if (colorPair != null) {
        widgetBgColor = colorPair.first.bgColor(alpha)
        widgetTextColor = colorPair.second.textColor()
      } else {
        applyDefaultColors(alpha)
      }
    } catch (e: Exception) {
      ErrorReporter.report(e)
      EventLogger.sendError(EventCode.ErrorCode.WIDGET_VIEW_BUZZ_GET_WIDGET_COLOR_ERR, throwable = e)
      applyDefaultColors(alpha)
    }
  }

  /**
   * Paints only the two top corners of the widget. A cornerSize of 0 or less returns early, since
   * createBitmap rejects empty sizes.
   */
  protected fun setRoundedCorners(color: Int, cornerSize: Int) {
    if (cornerSize <= 0) return

    val paint = Paint()
    paint.color = color
    paint.style = Paint.Style.FILL_AND_STROKE

    var cornerImage = Bitmap.createBitmap(cornerSize, cornerSize, Bitmap.Config.ARGB_8888)
    var canvas = Canvas(cornerImage)
    // Top-left piece: the area between the top edge, the left edge and a curve drawn toward (0,0)
    // is filled with color.
    var cornerPath = Path()
    cornerPath.moveTo(0f, 0f)
    cornerPath.lineTo(cornerSize.toFloat(), 0f)
    cornerPath.cubicTo(cornerSize.toFloat(), 0f, 0f, 0f, 0f, cornerSize.toFloat())
    cornerPath.close()
    canvas.drawPath(cornerPath, paint)
    remoteViews.setImageViewBitmap(R.id.corner_top_left, cornerImage)

    cornerImage = Bitmap.createBitmap(cornerSize, cornerSize, Bitmap.Config.ARGB_8888)
    canvas = Canvas(cornerImage)
    // Top-right piece mirrors the first: it is bounded by the curve, the right edge and the top
    // edge.
    cornerPath = Path()
    cornerPath.moveTo(0f, 0f)
    cornerPath.cubicTo(0f, 0f, cornerSize.toFloat(), 0f, cornerSize.toFloat(), cornerSize.toFloat())
    cornerPath.lineTo(cornerSize.toFloat(), 0f)
    cornerPath.close()
    canvas.drawPath(cornerPath, paint)
    remoteViews.setImageViewBitmap(R.id.corner_top_right, cornerImage)
  }

  /**
   * Sets gray_30 text and a fully opaque accent sub color background. If reading or converting the
   * accent color throws, the background becomes opaque white.
   */
  protected fun initColors() {
    widgetTextColor = ColorSpec.TextColor(ContextCompat.getColor(context, R.color.gray_30))
    widgetBgColor = try {
      ColorSpec.BgColor(Rgb.fromColorInt(ThemeManager.getAccentSubColorFallback(context)), 255)
    } catch (e: Exception) {
      ColorSpec.BgColor(Rgb("#FFFFFF"), 255)
    }
  }

  /**
   * Draws one bitmap per week. Each day's schedules sit on numbered lines, and each bar may span
   * several day columns. After a week is drawn, the over-count badges get the number of bars that
   * cover each day.
   */
  protected fun drawMonthCanvases(
      weeks: Int,
      monthDates: Array<LongArray>,
      calendarSchedules: SparseArray<SparseArray<Schedule?>>
  ) {
    val padding = context.resources.getDimensionPixelSize(R.dimen.widget_view_mode_padding) * 2
    // Rounds the usable width down to a multiple of 7 so the columns are equal, e.g. 968 px
    // becomes 966, making each column 138 px.
    val maxWidthPx = (dpToPx(widthDp) - padding) / 7 * 7

    var maxHeightPx = dpToPx(heightDp) - (context.resources.getDimensionPixelSize(
        R.dimen.widget_day_label_height)
        + context.resources.getDimensionPixelSize(R.dimen.widget_calendar_date_label_text_size))
    val margin_bw_canvas = context.resources.getDimensionPixelSize(R.dimen.canvas_bottom_margin)
    val marginBelowEvents = context.resources.getDimensionPixelSize(R.dimen.month_event_bottom_margin)
    val expandIcon = ContextCompat.getDrawable(context, R.drawable.ic_wadget_expand_logo)
        ?: throw IllegalStateException()
    maxHeightPx -= padding
    // Height left for bars in one week row. The minimum of 1 keeps createBitmap from throwing when
    // the widget is very short.
    val eventHeightPx =
        (maxHeightPx / weeks - margin_bw_canvas - expandIcon.intrinsicHeight - marginBelowEvents
            - context.resources.getDimensionPixelSize(R.dimen.widget_overcount_canvas_inset)).coerceAtLeast(1)
    val maxDateWidthPx = maxWidthPx / 7
    val radiusPx = if (this is WeekWidgetBase) context.resources.getDimensionPixelSize(
        R.dimen.stamp_radius_week) else context.resources.getDimensionPixelSize(
        R.dimen.stamp_radius_month)
    val dateLeftMarginPx = context.resources.getDimensionPixelSize(R.dimen.stamp_margin_left)
    val margin_stamp_date_numberPx = context.resources.getDimensionPixelSize(
        R.dimen.margin_stamp_date_number)
    val margin_top_of_stamp_314Px = context.resources.getDimensionPixelSize(
        R.dimen.margin_top_of_stamp_314)
    val margin_313Px = context.resources.getDimensionPixelSize(R.dimen.margin_313)
    val marginBetweenDate = context.resources.getDimensionPixelSize(
        R.dimen.width_margin_between_date)
    val rowMarginPx = context.resources.getDimensionPixelSize(
        R.dimen.month_calendar_row_empty_canvas_height)
    // The stamp square is the line height minus the margins above and below it.
    val stampHeightPx = radiusPx - margin_top_of_stamp_314Px - margin_313Px
    val textSizePx = if (this is WeekWidgetBase) {
      context.resources.getDimensionPixelSize(R.dimen.weeklabel_text_size)
    } else {
      context.resources.getDimensionPixelSize(R.dimen.textsize_small)
    }
    val textPaint = WidgetUtils.createTextPaint(textSizePx, false)
    val boldTextPaint = WidgetUtils.createTextPaint(textSizePx, true)
    val paint = WidgetUtils.createStampPaint()

    for (weekIndex in 0 until weeks) {
      val bitmap = Bitmap.createBitmap(maxWidthPx, eventHeightPx, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(bitmap)
      val canvasResourceId = WidgetUtils.getIdByName(context, "month_view_canvas_$weekIndex")
      val overCountByDayArray = IntArray(7)

      for (dayIndex in 0 until 7) {
        val epochUTC = monthDates[weekIndex][dayIndex]
        val dayEventArray = calendarSchedules.get(weekIndex * 7 + dayIndex)
        if (dayEventArray == null || dayEventArray.size() <= 0) continue

        // The highest key plus one is used, not size(), so a gap in the line numbers still takes
        // its vertical slot.
        val count = dayEventArray.keyAt(dayEventArray.size() - 1) + 1
        for (lineIndex in 0 until count) {
          val top = radiusPx * lineIndex + rowMarginPx * lineIndex
          val bottom = radiusPx * (lineIndex + 1) + rowMarginPx * lineIndex
          if (eventHeightPx <= bottom) break

          val oneDayEvent = dayEventArray.get(lineIndex)
          if (oneDayEvent != null) {
            val scheduleStartTimeInMillis = DateUtil.getStartOfDay(
                oneDayEvent.time.toStartTime().millis)
            val calendarStartTimeInMillis = DateUtil.getStartOfDay(epochUTC)
            val diffDays = DateUtil.getDaysDiff(
                scheduleStartTimeInMillis, calendarStartTimeInMillis)
            // Events begun on an earlier day are only drawn in the first column
            if (diffDays < 0 && dayIndex > 0) continue

            // daysSpanned() + 1 is passed as the total day count the event covers.
            val spanDays = oneDayEvent.time.daysSpanned()
            val scheduleSlot = eventLayout.calculateSpan(
                oneDayEvent, dayIndex, spanDays + 1, epochUTC)
            val alignment = scheduleSlot.first
            val colSpan = scheduleSlot.second

            // An inner margin is left on each side the alignment names, e.g. column width 138, day
            // 2, span 3, BOTH, margin 2 gives a bar from 278 to 688.
            val barLeft = maxDateWidthPx * dayIndex +
                if (alignment == ScheduleViews.Alignment.LEFT || alignment == ScheduleViews.Alignment.BOTH) marginBetweenDate else 0
            val barRight = maxDateWidthPx * dayIndex + colSpan * maxDateWidthPx -
                if (alignment == ScheduleViews.Alignment.RIGHT || alignment == ScheduleViews.Alignment.BOTH) marginBetweenDate else 0
            val eventRect = Rect(barLeft, top, barRight, bottom)

            val barWidth = barRight - barLeft
            val barHeight = bottom - top
            val scheduleRect = Rect(0, 0, barWidth, barHeight)
            val eventBitmap = createEventBitmap(oneDayEvent, scheduleRect)
            val stampPaint = Paint()
            stampPaint.isAntiAlias = true
            // The source and destination rectangles are the same size, so the bar bitmap is copied
            // into place without scaling.
            canvas.drawBitmap(eventBitmap, scheduleRect, eventRect, stampPaint)

            var startX = maxDateWidthPx * dayIndex +
                dateLeftMarginPx + marginBetweenDate
            // The text baseline sits radius minus text size above the line bottom, then moves down
            // by the stamp top margin when the title is drawn.
            val startY = bottom - (radiusPx - textPaint.textSize.toInt())

            val stampBitmap = loadStampBitmap(oneDayEvent)
            val eventStampBitmap = stampBitmap?.let {
              Bitmap.createScaledBitmap(it, stampHeightPx, stampHeightPx, true)
            }

            if (eventStampBitmap != null) {
              canvas.drawBitmap(eventStampBitmap, startX.toFloat(),
                  (top + margin_top_of_stamp_314Px).toFloat(), paint)
            }

            val scheduleTitle = oneDayEvent.summary.value
            if (!scheduleTitle.isEmpty()) {
              val textWidth = textPaint.measureText(scheduleTitle)
              // The title may use the full width of the spanned columns minus one margin; a stamp
              // moves the text right and takes its width off that space.
              var maxWidth = maxDateWidthPx * colSpan - margin_stamp_date_numberPx

              if (eventStampBitmap != null) {
                startX += eventStampBitmap.width
                maxWidth -= eventStampBitmap.width
              }

              // Drop trailing characters until the title fits the bar
              var title = scheduleTitle
              if (textWidth >= maxWidth) {
                do {
                  title = title.substring(0, title.length - 1)
                  if (title.isEmpty()) break
                } while (textPaint.measureText(title) >= maxWidth)
              }

              val textColorInt = oneDayEvent.scheduleColor.textRgb.toColorInt()
              boldTextPaint.color = textColorInt
              textPaint.color = textColorInt

              // All-day events get the bold paint; both paints share the schedule's text color.
              val paintByFontStatus = if (oneDayEvent.time.isAllDay) {
                boldTextPaint
              } else {
                textPaint
              }

              canvas.drawText(title, startX.toFloat(),
                  (startY + margin_top_of_stamp_314Px).toFloat(), paintByFontStatus)
            }

            // Every day the bar covers in this week is counted as having one more drawn entry, so
            // setOverCountViews subtracts it there too. Days past the seventh column are ignored.
            for (offset in 0 until colSpan) {
              val targetDayIndex = dayIndex + offset
              if (targetDayIndex < 7) {
                overCountByDayArray[targetDayIndex]++
              }
            }
          }
        }
      }

      setOverCountViews(weekIndex, calendarSchedules, overCountByDayArray, weekIndex == weeks - 1)
      remoteViews.setImageViewBitmap(canvasResourceId, bitmap)
    }
  }

  /**
   * Places square stamps, two per line in each day cell, left and right, with as many lines as the
   * row height allows. Images are scaled to the stamp size, and schedules without one get a
   * colored circle.
   */
  protected fun drawWeekStamps(rows: Int, calendarSchedules: SparseArray<SparseArray<Schedule?>>) {
    val chartPaddingPx = context.resources.getDimensionPixelSize(R.dimen.widget_view_mode_padding) * 2
    val overCountInsetPx = context.resources.getDimensionPixelSize(R.dimen.widget_overcount_canvas_inset)
    val chartWidthPx = dpToPx(widthDp) - chartPaddingPx
    val oneDayCanvasWidthPx = chartWidthPx / 7
    val totalRemainderPx = chartWidthPx % 7

    var stampSizePx = context.resources.getDimensionPixelSize(R.dimen.week_stamp_size)
    val stampMarginPx = context.resources.getDimensionPixelSize(R.dimen.week_stamp_min_margin)
    // The day width is split into two stamps and three equal gaps. If a gap is under the minimum,
    // the stamp size is recomputed as (dayWidth - 2*min + 1)/2 and the gap is fixed at the
    // minimum.
    var horizontalMarginPx = (oneDayCanvasWidthPx - stampSizePx * 2) / 3

    if (horizontalMarginPx < stampMarginPx) {
      stampSizePx = (oneDayCanvasWidthPx - stampMarginPx * 2 + 1) / 2
      horizontalMarginPx = stampMarginPx
    }

    var chartHeightPx = dpToPx(heightDp) - (context.resources.getDimensionPixelSize(
        R.dimen.widget_day_label_height)
        + context.resources.getDimensionPixelSize(R.dimen.widget_calendar_date_label_text_size))
    chartHeightPx = (chartHeightPx - chartPaddingPx) / rows
    val marginBetweenDatePx = context.resources.getDimensionPixelSize(R.dimen.canvas_bottom_margin)
    val expandView = ContextCompat.getDrawable(context, R.drawable.ic_wadget_expand_logo)!!

    // Row height minus margins, at least 1. If it is smaller than the stamp, the stamp takes that
    // height and the gaps are recomputed around it.
    val canvasHeightPx =
        (chartHeightPx - marginBetweenDatePx - expandView.intrinsicHeight - overCountInsetPx).coerceAtLeast(1)
    if (canvasHeightPx < stampSizePx) {
      horizontalMarginPx = (oneDayCanvasWidthPx - canvasHeightPx * 2) / 3
      stampSizePx = canvasHeightPx
    }

    var numberOfLines = 0
    if (canvasHeightPx < stampSizePx) {
      numberOfLines = 0
    } else {
      val totalThicknessPx = stampSizePx + stampMarginPx
      if (canvasHeightPx <= totalThicknessPx) {
        numberOfLines = 1
      } else {
        // Line count is floor((H - s)/(s + m)) + 1, e.g. H 200, stamp 48, margin 8 gives 3 lines,
        // taking 160 px.
        numberOfLines = (canvasHeightPx - stampSizePx) / totalThicknessPx + 1
      }
    }

    val paint = WidgetUtils.createStampPaint()
    for (rowIndex in 0 until rows) {
      val overCountArray = IntArray(7)
      val canvasResId = WidgetUtils.getIdByName(context, "month_view_canvas_$rowIndex")
      val eventBitmap = Bitmap.createBitmap(chartWidthPx, canvasHeightPx, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(eventBitmap)

      for (dayIndex in 0 until 7) {
        val eventsPerDay = calendarSchedules.get(rowIndex * 7 + dayIndex)
        if (eventsPerDay == null || eventsPerDay.size() <= 0) continue

        val bottomEventLine = eventsPerDay.keyAt(eventsPerDay.size() - 1) + 1
        var eventIndex = 0
        var drawnCount = 0
        // Two stamps per line: even ones on the left, odd ones on the right
        while (drawnCount < bottomEventLine && eventIndex < bottomEventLine) {
          val lineIndex = drawnCount / 2
          val isOddNumber = drawnCount % 2
          if (lineIndex + 1 > numberOfLines) break

          val event = eventsPerDay.get(eventIndex)
          eventIndex++
          if (event == null) continue

          val stampBitmap = loadStampBitmap(event)
          val bitmap = if (stampBitmap == null) {
            createStampBitmap(event, stampSizePx)
          } else {
            Bitmap.createScaledBitmap(stampBitmap, stampSizePx, stampSizePx, true)
          }

          // The leftover width from dividing by 7 shifts the rightmost days, e.g. with remainder 4
          // the offsets for days 3 to 6 are 1, 2, 3 and 4, and earlier days get 0.
          val remainderPx = if (totalRemainderPx - (6 - dayIndex) < 0) {
            0
          } else {
            totalRemainderPx - (6 - dayIndex)
          }

          // Even stamps sit one gap from the left edge of the cell; odd stamps sit one gap plus
          // one stamp width from its right edge.
          val srcLeftPx = if (isOddNumber == 0) {
            dayIndex * oneDayCanvasWidthPx + remainderPx + horizontalMarginPx
          } else {
            (dayIndex + 1) * oneDayCanvasWidthPx + remainderPx - horizontalMarginPx - stampSizePx
          }.toFloat()

          val srcTopPx = ((stampSizePx + stampMarginPx) * lineIndex).toFloat()
          canvas.drawBitmap(bitmap, srcLeftPx, srcTopPx, paint)
          overCountArray[dayIndex]++
          drawnCount++
        }
      }

      remoteViews.setImageViewBitmap(canvasResId, eventBitmap)
      setOverCountViews(rowIndex, calendarSchedules, overCountArray, rowIndex == rows - 1)
    }
  }

  /**
   * Clears the canvas images of rows 0 to rows-1 by setting a null bitmap.
   */
  protected fun clearMonthCanvases(rows: Int) {
    for (weekIndex in 0 until rows) {
      val canvasResId = WidgetUtils.getIdByName(context, "month_view_canvas_$weekIndex")
      remoteViews.setImageViewBitmap(canvasResId, null)
    }
  }

  /**
   * FLAG_IMMUTABLE is always added to the caller's flags.
   */
  protected fun createBroadcastIntent(
      appContext: Context?,
      requestCode: Int,
      intent: Intent,
      flags: Int
  ): PendingIntent {
    return PendingIntent.getBroadcast(
        appContext, requestCode, intent, flags or PendingIntent.FLAG_IMMUTABLE)
  }

  companion object
}
