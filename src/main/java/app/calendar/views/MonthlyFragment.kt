/*
 * Shows one month as a grid of up to six weeks by seven days inside a ConstraintLayout. Seven
 * horizontal and eight vertical divider views act as the coordinate system for everything else.
 * onViewCreated builds the cells and subscribes to the host's page events. onStart asks the
 * presenter to fill the grid, and the presenter calls back through the CalendarGrid methods to
 * bind labels and headers and to add or remove overlay views in the overlay frame. Taps are
 * hit-tested in local coordinates. Drag events from the parent are hit-tested in window
 * coordinates between onResume and onPause.
 */
package app.calendar.views

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.disposables.Disposable

import io.reactivex.Observable

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.media.AudioManager
import android.os.Bundle
import android.view.Gravity
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import app.calendar.display.WeekStartDay
import app.calendar.listener.CalendarActionCallbacks
import app.calendar.listener.CalendarView.CalendarGrid
import app.calendar.listener.CalendarView.CalendarGrid.DateCellData
import app.calendar.listener.CalendarView.CalendarGrid.DateCellHeaderData
import app.calendar.listener.CalendarView.CalendarGrid.DatePosition
import app.calendar.listener.CalendarView.CalendarGrid.DayType
import app.calendar.listener.CalendarView.CalendarGrid.RefreshStampViewData
import app.calendar.listener.CalendarView.CalendarGrid.RefreshSubjectViewData
import app.calendar.listener.CalendarView.CalendarGrid.RoundType
import app.calendar.listener.CalendarView.CalendarGrid.ScheduleCountViewData
import app.calendar.listener.CalendarView.CalendarGrid.StampViewData
import app.calendar.listener.CalendarView.CalendarGrid.SubjectViewData
import app.calendar.listener.MonthlyGridHost
import app.calendar.model.YearMonthDay
import app.display.getWeatherIconAltId
import calendar2.WeekdayHeader
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2.DragEvent2
import jp.co.weltalin.android.ycalendar.setting.DisplayStyle
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

/**
 * Touches are handed straight to the gesture detector by the touch listener set in onViewCreated,
 * and this annotation silences the lint warning about that listener.
 */
@SuppressLint("ClickableViewAccessibility")
class MonthlyFragment : Fragment(), CalendarGrid, GestureDetector.OnGestureListener {

    companion object MonthlyFragmentFactory {
        /**
         * The date is stored under "month_first_day", and onViewCreated reads it back with the
         * same key and casts it to YearMonthDay, so the two keys must stay identical.
         */
        fun newInstance(initDisplayDate: YearMonthDay): MonthlyFragment {
            return MonthlyFragment().apply {
                arguments = Bundle().apply { putSerializable("month_first_day", initDisplayDate) }
            }
        }
    }

    /**
     * Events carried by the host's page subject and handled in observeBodyEvents for as long as
     * the fragment exists.
     */
    sealed class CalendarEvent {
        /**
         * ある日付のセルを強調表示するイベント
         */
        data class RefreshSelectedFrame(val date: YearMonthDay) : CalendarEvent()

        /**
         * Makes the presenter call onEmptySelection with this page's month first day.
         */
        object EmptySelection : CalendarEvent()
    }


    /**
     * 月の最初の日
     */
    private lateinit var monthFirstDay: YearMonthDay
    /**
     * ビューのオブザーバー管理
     */
    private val disposables = CompositeDisposable()
    /**
     * onResume で登録した購読を保持し、onPause で破棄するコンテナ。
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * プレゼンター
     */
    private lateinit var presenter: CalendarActionCallbacks
    /**
     * このグリッドで表示している日付セルの行列（6週×7日）。日付が入らないセルもある。
     */
    private lateinit var cellMatrix: List<List<DateLabelRow>>
    /**
     * 選択を意味する枠
     */
    private lateinit var selectedFrame: DividerView
    /**
     * 現在のカレンダーの週数
     */
    private var dayCount = 0
    /**
     * 予定表示用のオーバーレイ
     */
    private lateinit var overlayFrameLayout: FrameLayout
    /**
     * グリッド本体のレイアウト
     */
    private lateinit var bodyLayout: ConstraintLayout
    /**
     * ドラッグ中のセルに表示する背景
     */
    private lateinit var dragBackgroundView: View
    /**
     * 行の区切り線（7本）
     */
    private lateinit var rowLineIdList: List<View>
    /**
     * 列の区切り線（8本）
     */
    private lateinit var columnLineIdList: List<View>
    /**
     * タップ・ロングタップの検出
     */
    private lateinit var gestureDetector: GestureDetectorCompat
    /**
     * ドラッグ座標から差し引くヘッダーの高さ
     */
    private var headerHeight = -1
    /**
     * 最後に適用したヘッダー。同じデータなら再適用しない。
     */
    private var lastHeaderData: List<DateCellHeaderData>? = null
    /**
     * 予定を表示するオーバーレイ
     */
    private val eventOverlays = mutableSetOf<ScheduleItemView>()
    /**
     * スタンプを表示するオーバーレイ
     */
    private val headerOverlays = mutableSetOf<ScheduleIconView>()
    /**
     * 予定件数を表示するオーバーレイ
     */
    private val frameOverlays = mutableSetOf<BadgeView>()
    /**
     * 通常のオーバーレイz軸
     */
    private val overlayElevation = 2f
    /**
     * 予定件数オーバーレイのz軸
     */
    private val dragElevation = 3f
    /**
     * ヘッダの標準色
     */
    private var normalColor = -1
    /**
     * ヘッダの土曜色
     */
    private var saturdayColor = -1
    /**
     * ヘッダの休日色
     */
    private var holidayColor = -1

    /**
     * Nests the per-resume container inside the lifetime container. onPause only clears
     * viewDisposables, which stays reusable, while onDestroy disposes both through this link.
     */
    init {
        disposables.add(viewDisposables)
    }

    /**
     * 予定件数を表示
     */
    private fun showFrameOverlay(viewData: ScheduleCountViewData) {
        // A badge is only added while the fragment has a view; otherwise the count is dropped.
        val context = view?.context ?: return
        // Creating the badge also registers it in frameOverlays, which is what getScheduleCounts
        // and removeFrameOverlay look through.
        val badge = createFrameOverlay(context).apply { bind(viewData) }

        val displayStyle = DisplayStyle.getInstance(context)
        // The badge height comes from the display style's subtitle dimension, and the same value
        // is used to lift it off the cell's bottom edge.
        val height =
            context.resources.getDimensionPixelSize(displayStyle.subtitleRes)

        val row = viewData.position.row
        val column = viewData.position.column
        // Anchors the badge to the bottom of the cell: the line below the row, minus the badge
        // height. The row must be 0..5 because row + 1 indexes the seven row lines.
        val top: Int = rowLineIdList[row + 1].bottom - height
        val left: Int = columnLineIdList[column].left
        // The width spans from the left edge of the cell's left line to the right edge of its
        // right line, which is exactly one column.
        val right: Int = columnLineIdList[column + 1].right
        val width = right - left
        badge.container.layoutParams = FrameLayout.LayoutParams(width, height).apply {
            gravity = Gravity.TOP or Gravity.LEFT
            setMargins(left, top, 0, 0)
        }
        badge.container.visibility = View.VISIBLE
        // Badges are placed at elevation 3, above the subject and stamp overlays at 2, so they
        // draw on top when they overlap.
        badge.container.elevation = dragElevation
        overlayFrameLayout.addView(badge.container)
    }

    /**
     * 個別の予定を表示
     */
    private fun showEventOverlay(viewData: SubjectViewData) {
        val context = overlayFrameLayout.context ?: return
        val order = viewData.order
        val row = viewData.position.row
        val column = viewData.position.column

        val ssView = createEventOverlay(context).apply {
            this.bind(context, viewData)
        }
        val rootLayout = ssView.rootLayout

        val displayStyle = DisplayStyle.getInstance(context)
        // Each subject bar uses the height of layout mode 0, less 2 pixels; toViewMode(0) uses the
        // same dimension to count how many bars fit.
        val height =
            context.resources.getDimensionPixelSize(displayStyle.getLayoutResFor(0)) - 2

        val marginLayoutRes = displayStyle.marginRes
        val margin =
            context.resources.getDimensionPixelSize(marginLayoutRes)
        val odd = context.resources.getDimensionPixelSize(R.dimen.margin_or)

        // Rounded ends are inset by the margin_or dimension: LEFT insets only the start edge,
        // RIGHT only the end edge, BOTH insets both and NONE neither.
        val (startEdge, endEdge) = when (viewData.roundType) {
            RoundType.LEFT -> odd to 0
            RoundType.RIGHT -> 0 to odd
            RoundType.BOTH -> odd to odd
            RoundType.NONE -> 0 to 0
        }

        // Offset from the top of the row. Bars stack below the date label, one slot per order.
        // With a margin of 2, a height of 20, order 1 and a labelHeight of 30, the bar sits
        // (2+20)*1+30-2 = 50 pixels below the row line.
        val top: Int = (margin + height) * order + cellMatrix[row][column].labelHeight - 2
        val left: Int = columnLineIdList[column].left + startEdge
        // The size counts columns beyond the first: size 0 ends at line column+1, a single cell,
        // and size 2 ends at line column+3, three cells. column + size + 1 must not exceed 7.
        val right: Int = columnLineIdList[column + viewData.size + 1].right - endEdge
        val width = right - left

        rootLayout.layoutParams = FrameLayout.LayoutParams(width, height).apply {
            gravity = Gravity.TOP or Gravity.LEFT
            // The stacking offset is made absolute by adding the top of the row's upper divider
            // line.
            setMargins(left, rowLineIdList[row].top + top, 0, 0)
        }
        rootLayout.elevation = overlayElevation
        rootLayout.visibility = View.VISIBLE
        overlayFrameLayout.addView(rootLayout)
    }

    /**
     * スタンプを表示
     */
    private fun showHeaderOverlay(viewData: StampViewData) {
        val context = view?.context ?: return

        val row = viewData.position.row
        val column = viewData.position.column
        val order = viewData.order

        val iconView = createHeaderOverlay(context).apply {
            bind(viewData)
        }

        val displayStyle = DisplayStyle.getInstance(context)
        // The vertical gap between stamp lines is the style's margin dimension.
        val height =
            context.resources.getDimensionPixelSize(displayStyle.marginRes)
        val iconSize =
            context.resources.getDimensionPixelSize(displayStyle.getLayoutResFor(1))
        // Stamps use the layout mode 1 size, less 2 pixels. getRowCount counts slots with that
        // same mode, two stamps per line.
        val imageHeight = iconSize - 2

        // 1行に2つずつ並べる
        val rowPos = order / 2
        val isRight = order % 2
        val cellRightX =
            columnLineIdList[column + 1].x
        val cellLeftX =
            columnLineIdList[column].x
        // Free horizontal space in the cell after two icons. A third of it, floored at 0, plus 2
        // becomes the gap. With a cell 100 wide and 30-pixel icons the spare is 40, the offset is
        // 13+2 = 15, and the right icon starts at 15+(30+15-2) = 58.
        val spareWidth =
            cellRightX - cellLeftX - (iconSize * 2)
        val offset = Math.max((spareWidth * 0.33f).toInt(), 0) + 2
        // Stamp lines start just below the date label and step down by one gap plus one image
        // height for each line.
        val top: Int = cellMatrix[row][column].labelHeight + rowPos * (height + imageHeight) - 2
        val left: Int = offset + (iconSize + offset - 2) * isRight
        // Only the height is fixed. The width wraps the image, and the cell's left line plus the
        // computed offset places it horizontally.
        iconView.imageView.layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                imageHeight
            ).apply {
                gravity = Gravity.TOP or Gravity.LEFT
                setMargins(columnLineIdList[column].left + left, rowLineIdList[row].top + top, 0, 0)
            }
        iconView.imageView.elevation = overlayElevation
        iconView.imageView.visibility = View.VISIBLE
        overlayFrameLayout.addView(iconView.imageView)
    }

    /**
     * Supplies the fill colour for the drag background view created in onViewCreated.
     */
    private fun createBgColor(context: Context): Int {
        return ThemeManager.getCellColor(context, 0x66)
    }

    /**
     * タッチイベントをジェスチャー検出に渡す
     */
    private fun onTouchEventCore(event: MotionEvent): Boolean {
        // The detector's return value goes back to the touch listener. Because onDown returns
        // true, the down event is consumed and the rest of the gesture keeps arriving.
        return gestureDetector.onTouchEvent(event)
    }

    /**
     * 画面座標から (行, 列) を求める
     */
    private fun locateCellInWindow(globalX: Float, globalY: Float): Pair<Int, Int> {
        val rect = Rect()
        // Takes the visible display frame of the window and adds its left and top to the input, so
        // callers pass coordinates relative to that frame.
        bodyLayout.getWindowVisibleDisplayFrame(rect)

        val absX = (globalX + rect.left).toInt()
        val absY = (globalY + rect.top).toInt()

        val loc = IntArray(2)

        // 列(曜日)の判定
        var col = -1
        // Scans the columns from left to right and stops at the first pair of lines where either
        // one is not visible. The ranges are inclusive, so a shared border pixel goes to the
        // earlier column.
        for (i in 0 until 7) {
            val start = columnLineIdList[i]
            val end = columnLineIdList[i + 1]
            if (start.visibility != View.VISIBLE || end.visibility != View.VISIBLE) break

            // One array is reused for both lines, so each coordinate is read out immediately after
            // its call.
            start.getLocationInWindow(loc)
            val left = loc[0]
            end.getLocationInWindow(loc)
            val right = loc[0]

            if (absX in left..right) {
                col = i
                break
            }
        }

        // 行(週)の判定
        var row = -1
        // rowLine は 6週 ＋ 1(最下部) = 7本
        for (i in 0 until 6) {
            val start = rowLineIdList[i]
            val end = rowLineIdList[i + 1]
            // Row lines below the last week are set to GONE by renderCells, so this break makes a
            // drag below the final week resolve to row -1.
            if (start.visibility != View.VISIBLE || end.visibility != View.VISIBLE) break

            start.getLocationInWindow(loc)
            val top = loc[1]
            end.getLocationInWindow(loc)
            val bottom = loc[1]

            if (absY in top..bottom) {
                row = i
                break
            }
        }

        // A -1 in either slot means the point is outside the visible grid; callers check both
        // values.
        return row to col
    }

    /**
     * ビュー内座標から (行, 列) を求める
     */
    private fun hitTestCellLocal(localX: Float, localY: Float): Pair<Int, Int> {
        // 行(週)の判定
        var row = -1
        // rowLine は 6週 ＋ 1(最下部) = 7本
        for (i in 0 until 6) {
            // Pairs each row with its upper and lower lines, the same pairing used to build
            // cellMatrix.
            val start = rowLineIdList[i]
            val end = rowLineIdList[i + 1]

            // Unlike the window lookup, pairs that are not visible are skipped rather than ending
            // the scan. The comparison uses the lines' layout bounds in their parent's
            // coordinates.
            if (start.visibility == View.VISIBLE && end.visibility == View.VISIBLE) {
                // Inclusive from the top of the upper line to the bottom of the lower line, so the
                // line pixels count as part of the row.
                if (localY.toInt() in start.top..end.bottom) {
                    row = i
                    break
                }
            }
        }

        // 列(曜日)の判定
        var col = -1
        for (i in 0 until 7) {
            val start = columnLineIdList[i]
            val end = columnLineIdList[i + 1]

            if (start.visibility == View.VISIBLE && end.visibility == View.VISIBLE) {
                if (localX.toInt() in start.left..end.right) {
                    col = i
                    break
                }
            }
        }
        // Returns -1 for any axis that matched no visible pair.
        return row to col
    }

    /**
     * ロングタップした日付をプレゼンターへ通知する
     */
    override fun onLongPress(event: MotionEvent) {
        // Event coordinates are relative to the fragment's root view, which received the touch.
        val cell = hitTestCellLocal(event.x, event.y)
        val r = cell.first
        val c = cell.second

        // Presses outside the visible grid are ignored.
        if (r == -1 || c == -1) {
            return
        }
        // Padding cells without a date are ignored, so only real days reach the presenter.
        val targetDate = cellMatrix[r][c].date ?: return
        presenter.onDateLongPressed(targetDate)
    }

    /**
     * タップした日付をプレゼンターへ通知する
     */
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        val cell = hitTestCellLocal(event.x, event.y)
        val r = cell.first
        val c = cell.second

        if (r == -1 || c == -1) {
            return false
        }
        // Returning false for empty cells also skips the click sound, so the sound plays only for
        // dated cells.
        val targetDate = cellMatrix[r][c].date ?: return false

        (context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.playSoundEffect(
            AudioManager.FX_KEY_CLICK
        )

        // Returning true reports the tap as consumed.
        presenter.onDateTapped(targetDate)
        return true
    }

    /**
     * Scrolling is not consumed here, so it is left to other handlers.
     */
    @Suppress("SameReturnValue")
    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ) = false

    /**
     * Flings are not consumed either.
     */
    @Suppress("SameReturnValue")
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ) = false

    /**
     * No visual feedback is given for a pending press.
     */
    override fun onShowPress(e: MotionEvent) {
        // 今は処理しない
    }

    /**
     * Must return true. If it returned false, the listener would report the down event as
     * unhandled, and the up and long-press callbacks for that gesture would not arrive.
     */
    @Suppress("SameReturnValue")
    override fun onDown(e: MotionEvent) = true

    override fun onStart() {
        super.onStart()

        // The presenter is asked to populate this page for its month on every start.
        this.presenter.onGridStarted(this, monthFirstDay)

        // The second callback waits one animation frame so that layout can run first. Overlay
        // placement and getCellPoint read divider-line bounds, which are zero before layout.
        view?.postOnAnimation {
            this.presenter.onGridLaidOut(this, monthFirstDay)
        }
    }

    override fun onPause() {
        super.onPause()
        // Disposes the drag subscription made in onResume and keeps the container reusable for the
        // next resume.
        viewDisposables.clear()
        val parentFragment = parentFragment as? MonthlyGridHost ?: return
        // Only unregisters when the host still points at this grid, so a page pausing off screen
        // does not detach the listener of the page that replaced it.
        if (parentFragment.getGrid() == this) {
            parentFragment.setListener(null)
        }
    }

    override fun onResume() {
        super.onResume()

        // Without a MonthlyGridHost parent, no drag subscription or listener is set up.
        val listener = parentFragment as? MonthlyGridHost ?: return

        // Subscribes again on every resume; the closure's last-cell state therefore starts fresh
        // each time.
        observeCalendarEvents(listener.getParentViewSelectionObservable(), presenter)

        listener.setListener(this)
    }

    /**
     * 構築
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached here; the fragment manager adds it to the container.
        return inflater.inflate(R.layout.fragment_monthly_calendar_grid, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the outer container also disposes viewDisposables, the page-subject
        // subscription and anything passed to setDisposable.
        disposables.dispose()
    }

    /**
     * ビュー配置
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The parent must implement MonthlyGridHost. Otherwise this returns before any of the
        // lateinit fields below are set.
        val listener = parentFragment as? MonthlyGridHost ?: return

        this.presenter = listener.presenter
        this.overlayFrameLayout = view.findViewById(R.id.frame_monthly_overlay)
        this.bodyLayout = view.findViewById(R.id.constraintLayout_monthly_body)

        // This subscription is kept in the lifetime container, so selection events keep arriving
        // while paused, until onDestroy.
        observeBodyEvents(listener.getPageSubject())

        // The cast expects the argument written by newInstance.
        monthFirstDay = arguments?.getSerializable("month_first_day") as YearMonthDay
        normalColor = ContextCompat.getColor(view.context, R.color.grey_800)
        saturdayColor = ContextCompat.getColor(view.context, R.color.blue_300)
        holidayColor = ContextCompat.getColor(view.context, R.color.red_300)
        // Later subtracted from the Y coordinate of every drag event before the window hit test.
        headerHeight = view.context.resources.getDimensionPixelSize(R.dimen.daily_day_row_height_layout)

        this.gestureDetector = GestureDetectorCompat(view.context, this)
        // Every touch on the root view goes through the gesture detector, which calls back into
        // the OnGestureListener methods below.
        view.setOnTouchListener { _, motionEvent -> onTouchEventCore(motionEvent) }

        // One cloned set gathers the constraints of the selection frame, the drag background and
        // all 42 cells, and is applied once at the end so the layout is rebuilt a single time.
        val constraintSet = ConstraintSet()
        constraintSet.clone(bodyLayout)

        // The frame adds itself to bodyLayout through the shared set and starts hidden until a
        // date is selected.
        this.selectedFrame = DividerView(view.context, bodyLayout, constraintSet)
        selectedFrame.hide()

        // ドラッグ中のセルの塗りつぶし背景View
        val backView = View(context).apply {
            // A generated id is needed because ConstraintSet addresses views only by id.
            id = View.generateViewId()
            visibility = View.GONE
            val bgColor = createBgColor(view.context)
            setBackgroundColor(bgColor)

            // Only the top and left are connected. showCellDetail sizes and places the view by
            // calling layout() with the edges of a cell.
            constraintSet.constrainWidth(id, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.constrainHeight(id, ConstraintSet.MATCH_CONSTRAINT)
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)

            bodyLayout.addView(this)
        }
        this.dragBackgroundView = backView

        val rowLines = listOf(
            bodyLayout.findViewById<View>(R.id.line_grid_row1),
            bodyLayout.findViewById(R.id.line_grid_row2),
            bodyLayout.findViewById(R.id.line_grid_row3),
            bodyLayout.findViewById(R.id.line_grid_row4),
            bodyLayout.findViewById(R.id.line_grid_row5),
            bodyLayout.findViewById(R.id.line_grid_row6),
            bodyLayout.findViewById(R.id.line_grid_row7),
        )
        // Seven lines bound six weeks: row r lies between lines r and r+1.
        this.rowLineIdList = rowLines

        // Eight lines bound seven days: column c lies between lines c and c+1.
        val columnLines = listOf(
            bodyLayout.findViewById<View>(R.id.line_grid_column1),
            bodyLayout.findViewById(R.id.line_grid_column2),
            bodyLayout.findViewById(R.id.line_grid_column3),
            bodyLayout.findViewById(R.id.line_grid_column4),
            bodyLayout.findViewById(R.id.line_grid_column5),
            bodyLayout.findViewById(R.id.line_grid_column6),
            bodyLayout.findViewById(R.id.line_grid_column7),
            bodyLayout.findViewById(R.id.line_grid_column8),
        )
        this.columnLineIdList = columnLines

        // Builds 6×7 cells, each constrained between its neighbouring row and column lines. All
        // grid indexing in this class assumes this shape.
        this.cellMatrix = (0 until 6).map { r ->
            (0 until 7).map { c ->
                DateLabelRow(
                    view.context,
                    bodyLayout,
                    constraintSet,
                    rowLineIdList[r].id,
                    rowLineIdList[r + 1].id,
                    columnLineIdList[c].id,
                    columnLineIdList[c + 1].id
                )
            }
        }

        // Commits everything collected above, together with the constraints cloned from the
        // inflated layout.
        constraintSet.applyTo(this.bodyLayout)
    }

    /**
     * Kept until onDestroy rather than cleared on pause.
     */
    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Counts stamp slots: the lines of mode 1 icons that fit in a week row, times the two stamps
     * placed per line in showHeaderOverlay.
     */
    override fun getRowCount(): Int {
        return toViewMode(1) * 2
    }

    override fun getColumnCount(): Int {
        return 6
    }

    /**
     * Only rendered weeks are included, and cells without a date are dropped, so a row can hold
     * fewer than seven entries.
     */
    override fun getDateGrid(): List<List<YearMonthDay>> {
        return (0 until dayCount).map { r ->
            this.cellMatrix[r].mapNotNull { it.date }
        }
    }

    /**
     * Starts from a clone of the current constraints, so the block only has to add or change
     * entries and everything else is kept when the set is applied.
     */
    private fun updateConstraints(block: (ConstraintSet) -> Unit) {
        ConstraintSet().apply {
            clone(bodyLayout)
            block(this)
            applyTo(bodyLayout)
        }
    }

    /**
     * The first batch is applied synchronously; the rest follow one per animation frame.
     */
    override fun renderRefreshSubjects(refreshSubjectViewDataList: List<RefreshSubjectViewData>) {
        animateSubjects(refreshSubjectViewDataList, 0)
    }

    override fun renderRefreshStamps(refreshStampViewDataList: List<RefreshStampViewData>) {
        animateStamps(refreshStampViewDataList, 0)
    }

    /**
     * Binds each cell's label, colour and date, then shows only the row lines the given weeks
     * need.
     */
    override fun renderCells(startDayOfWeek: WeekStartDay, viewDataMatrix: List<List<DateCellData>>) {
        val context = bodyLayout.context

        // Updates the weekday header labels according to the week start day.
        WeekdayHeader.bindWeekdayLabels(context, bodyLayout, startDayOfWeek.value, false)

        for ((r, dateCell) in viewDataMatrix.withIndex()) {
            for ((c, cellData) in dateCell.withIndex()) {
                // The colour depends on the day type; weak cells reuse that colour with the lower
                // alpha below.
                val color = when (cellData.type) {
                    DayType.NORMAL -> normalColor
                    DayType.SATURDAY -> saturdayColor
                    DayType.HOLIDAY -> holidayColor
                }
                val bindColor = ThemeManager.withAlpha(color, if (cellData.isWeakColor) 0x62 else 0xFF)

                // The bound date is what every hit test, getDateGrid and selectDate read back.
                cellMatrix[r][c].bindLabel(cellData.label, bindColor, cellData.date)
            }
        }
        dayCount = viewDataMatrix.size
        rowLineIdList.take(dayCount + 1).forEach {
            it.visibility = View.VISIBLE
        }
        rowLineIdList.drop(dayCount + 1).forEach {
            it.visibility = View.GONE
        }
    }

    override fun renderHeaders(dateCellHeaderDataList: List<DateCellHeaderData>) {
        val context = bodyLayout.context
        // The list is compared with ==, element by element, so identical header data skips both
        // the constraint pass and the rebinding.
        if (lastHeaderData == dateCellHeaderDataList) return

        // 画像・サブテキストのViewが未作成のセルには先に追加する
        val weatherIds = dateCellHeaderDataList.filter { it.weatherReport != null }.filter {
            cellMatrix[it.position.row][it.position.column].hasNoImage
        }.map { it.position }
        val subTextIds = dateCellHeaderDataList.filter { it.sixLabel != null }.filter {
            cellMatrix[it.position.row][it.position.column].hasNoSubText
        }
            .map { it.position }

        // Image and subtext views are created lazily and need constraints, so they are all added
        // in one updateConstraints pass, and only when some target cell lacks them.
        if (weatherIds.isNotEmpty() || subTextIds.isNotEmpty()) {
            updateConstraints {
                weatherIds.forEach { (r, c) ->
                    cellMatrix[r][c].addImage(context, bodyLayout, it)
                }
                subTextIds.forEach { (r, c) ->
                    cellMatrix[r][c].addSubText(context, bodyLayout, it)
                }
            }
        }

        // Each listed cell either shows or hides both its image and its subtext. Cells missing
        // from the list keep their previous state.
        dateCellHeaderDataList.forEach {
            val (r, c) = it.position
            cellMatrix[r][c].also { value ->
                // ヘッダの適用
                val imgId = it.weatherReport?.let { weather ->
                    weather.weather.type.getWeatherIconAltId()
                }
                if (imgId != null) {
                    value.setImage(imgId)
                } else {
                    value.hideImage()
                }
                if (it.sixLabel != null) {
                    value.setSubText(it.sixLabel)
                } else {
                    value.hideSubText()
                }
            }
        }

        // Recorded only after a full apply, so a later identical list returns early.
        lastHeaderData = dateCellHeaderDataList
    }

    override fun clearGrid() {
        // Only hides the drag background; labels and overlays remain.
        dragBackgroundView.visibility = View.INVISIBLE
    }

    override fun showCellDetail(position: DatePosition) {
        val row = position.row
        val column = position.column

        // The cell's bounds span from its upper line to the bottom of its lower line, and from its
        // left line to the right edge of its right line.
        val top = rowLineIdList[row].top
        val bottom = rowLineIdList[row + 1].bottom

        val left = columnLineIdList[column].left
        val right = columnLineIdList[column + 1].right

        // Placed by calling layout() directly instead of changing constraints.
        dragBackgroundView.layout(left, top, right, bottom)
        dragBackgroundView.visibility = View.VISIBLE
    }

    /**
     * Moves the shared selection frame by rebinding its constraints to the four lines around the
     * cell.
     */
    override fun highlightCell(position: DatePosition) {
        val row = position.row
        val column = position.column
        updateConstraints {
            val top = rowLineIdList[row].id
            val bottom = rowLineIdList[row + 1].id

            val left = columnLineIdList[column].id
            val right = columnLineIdList[column + 1].id

            selectedFrame.connectTo(it, top, bottom, left, right)
            selectedFrame.resetConstraints(it)
        }
    }

    /**
     * Only the divider of that one cell changes.
     */
    override fun unselectCell(position: DatePosition) {
        val row = position.row
        val column = position.column
        cellMatrix[row][column].hideDivider()
    }

    /**
     * The divider of that cell is made visible; no other cell is changed.
     */
    override fun selectCell(position: DatePosition) {
        val row = position.row
        val column = position.column
        cellMatrix[row][column].showDivider()
    }

    /**
     * Hides the divider on all 42 cells first, so at most this cell keeps one visible.
     */
    override fun focusCell(position: DatePosition) {
        cellMatrix.flatten().forEach {
            it.hideDivider()
        }

        val row = position.row
        val column = position.column
        val cell = cellMatrix[row][column]

        // The divider view is created on first focus and needs a constraint pass. Later focuses
        // only show the existing view.
        if (cell.hasNoDivider) {
            updateConstraints {
                cell.addDivider(bodyLayout.context, bodyLayout, it)
            }
        } else {
            cell.showDivider()
        }
    }

    override fun getSelectedIndex(): Int {
        return 7
    }

    /**
     * Counts how many items of the given layout mode fit in one week row below the date label.
     * With a row 120 high, a label of 30, a margin of 4 and a cell of 20: (120-30+4)/(20+4-2) =
     * 94/22 = 4. Returns 0 when detached.
     */
    override fun toViewMode(viewMode: Int): Int {
        val context = context ?: return 0
        val res = context.resources
        val yearHeight = rowLineIdList[1].top - rowLineIdList[0].top
        val style = DisplayStyle.getInstance(context)
        val cellLabelHeight = cellMatrix.last().last().labelHeight
        val cellHeight = res.getDimensionPixelSize(style.getLayoutResFor(viewMode))
        val margin = res.getDimensionPixelSize(style.marginRes)
        // The first row's height and the last cell's label height stand in for every row.
        return (yearHeight - cellLabelHeight + margin) / (cellHeight + margin - 2)
    }

    /**
     * Returns the window position of the cell's left line and of the line below the row, shifted
     * by the visible frame origin and by monthly_cell_point_offset.
     */
    override fun getCellPoint(position: DatePosition): Point {
        // 失敗したら -1が返る
        val rootView = view ?: return Point(-1, -1)

        val row = position.row
        val column = position.column

        // The visible display frame origin is subtracted from the window positions below.
        val (rootX, rootY) = Rect().run {
            rootView.getWindowVisibleDisplayFrame(this)
            this.left to this.top
        }
        // ウィンドウ座標から引くことでローカル座標に変換する
        val (startWidth, startHeight) = IntArray(2).run {
            columnLineIdList[column].getLocationInWindow(this)
            val x = this[0] - rootX

            // Uses the line under the row, so y refers to the cell's bottom edge before the offset
            // is subtracted.
            rowLineIdList[row + 1].getLocationInWindow(this)
            val y = this[1] - rootY
            val rootHeight =
                rootView.resources.getDimensionPixelSize(R.dimen.monthly_cell_point_offset)
            x to (y - rootHeight)
        }

        return Point(startWidth, startHeight)
    }

    /**
     * Returns the point of the first cell bound to the date, or null when the date is not on this
     * page.
     */
    override fun getDatePoint(date: YearMonthDay): Point? {
        for (r in 0 until cellMatrix.size) {
            for (c in 0 until cellMatrix[r].size) {
                if (this.cellMatrix[r][c].date == date) {
                    return getCellPoint(DatePosition(r, c))
                }
            }
        }
        return null
    }

    /**
     * Removes every tracked overlay whose data equals the given data and which is still attached,
     * detaching it from its parent. An unattached match stays in the set.
     */
    private fun removeEventOverlay(viewData: SubjectViewData) {
        eventOverlays.removeIf { overlay ->
            if (overlay.viewData == viewData) {
                (overlay.rootLayout.parent as? ViewGroup)?.let {
                    overlay.removeFrom(it)
                    true
                } ?: false
            } else {
                false
            }
        }
    }

    /**
     * Every created overlay is recorded, so getSubjects and removal can find it later.
     */
    private fun createEventOverlay(context: Context): ScheduleItemView {
        return ScheduleItemView(context).also { eventOverlays += it }
    }

    /**
     * Works the same way as removeEventOverlay, keyed on the stamp data and its image view.
     */
    private fun removeHeaderOverlay(viewData: StampViewData) {
        headerOverlays.removeIf { overlay ->
            if (overlay.viewData == viewData) {
                (overlay.imageView.parent as? ViewGroup)?.let {
                    overlay.removeFrom(it)
                    true
                } ?: false
            } else {
                false
            }
        }
    }

    /**
     * Registers the new stamp view so getStamps and removal can find it.
     */
    private fun createHeaderOverlay(context: Context): ScheduleIconView {
        return ScheduleIconView(context).also { headerOverlays += it }
    }

    /**
     * Works the same way as removeEventOverlay, keyed on the count data and its container view.
     */
    private fun removeFrameOverlay(viewData: ScheduleCountViewData) {
        frameOverlays.removeIf { overlay ->
            if (overlay.viewData == viewData) {
                (overlay.container.parent as? ViewGroup)?.let {
                    overlay.removeFrom(it)
                    true
                } ?: false
            } else {
                false
            }
        }
    }

    /**
     * Registers the new badge so getScheduleCounts and removal can find it.
     */
    private fun createFrameOverlay(context: Context): BadgeView {
        return BadgeView(context).also { frameOverlays += it }
    }

    /**
     * Highlights the first cell bound to the date. If this month has no such cell, the frame is
     * hidden.
     */
    private fun selectDate(date: YearMonthDay) {
        // 選択セルの描写
        for (r in 0 until cellMatrix.size) {
            for (c in 0 until cellMatrix[r].size) {
                if (this.cellMatrix[r][c].date == date) {
                    highlightCell(DatePosition(r, c))
                    return
                }
            }
        }
        selectedFrame.hide()
    }

    // 親から流れてくるドラッグイベントをセル単位でプレゼンターへ通知する
    private fun observeCalendarEvents(
        dragEventObservable: Observable<DragEvent2>,
        presenter: CalendarActionCallbacks
    ) {
        // Remember the last cell the drag was over, held in the closure of this one subscription.
        // -1 means none.
        var lastHighlightRow = -1
        var lastHighlightCol = -1

        val t = dragEventObservable
            .subscribe { event ->
                if (event is DragEvent2.Move) {
                    // Removes the header height from Y before the window lookup.
                    val (row, col) = locateCellInWindow(event.posX, event.posY - headerHeight)

                    // Leave and enter are only reported when the cell under the drag changes, not
                    // on every move.
                    if (row != lastHighlightRow || col != lastHighlightCol) {
                        // 選択解除
                        if (lastHighlightRow != -1 && lastHighlightCol != -1) {
                            val date =
                                cellMatrix[lastHighlightRow][lastHighlightCol].date
                            if (date != null) presenter.onDragLeaveCell(
                                this,
                                DatePosition(
                                    lastHighlightRow,
                                    lastHighlightCol
                                ),
                                date
                            )
                        }

                        // 選択
                        val date = if (row != -1 && col != -1) cellMatrix[row][col].date else null
                        // A cell with a date gets onDragEnterCell. An outside point or an empty
                        // cell gets onDragOutOfGrid.
                        if (date != null) {
                            presenter.onDragEnterCell(
                                this,
                                DatePosition(row, col),
                                date
                            )
                        } else {
                            presenter.onDragOutOfGrid(this)
                        }
                        // Updated even when outside the grid, so moving back in counts as a
                        // change.
                        lastHighlightRow = row
                        lastHighlightCol = col
                    }
                } else if (event is DragEvent2.Drop) {
                    // Drops use the same header adjustment as moves.
                    val (row, col) = locateCellInWindow(event.posX, event.posY - headerHeight)

                    if (row != -1 && col != -1) {
                        val date =
                            cellMatrix[row][col].date
                                ?: return@subscribe
                        presenter.onDropOnCell(
                            this,
                            DatePosition(row, col),
                            date,
                            event.item
                        )
                        // After a drop on a date the tracking resets, so the next move reports a
                        // fresh enter.
                        lastHighlightRow = -1
                        lastHighlightCol = -1
                    }
                } else if (event is DragEvent2.DragEnd) {
                    // The presenter is always notified at drag end, and tracking resets.
                    presenter.onDragEnd(this)
                    lastHighlightRow = -1
                    lastHighlightCol = -1
                }
            }
        // Lives only until the next onPause.
        viewDisposables.add(t)
    }

    /**
     * Applies one batch per animation frame: removals first, then additions, then badge changes.
     * Each batch schedules the next, and a fragment that is no longer added stops the chain.
     */
    private fun animateSubjects(
        shownSubjectsList: List<RefreshSubjectViewData>,
        index: Int
    ) {
        val shown = shownSubjectsList.getOrNull(index) ?: return
        val action: () -> Unit = {
            shown.deleteViewDataList.forEach(::removeEventOverlay)
            shown.addViewDataList.forEach(::showEventOverlay)
            applyOverlayChanges(shown.addScheduleCountViewData, shown.deleteScheduleCountViewData)
            animateSubjects(shownSubjectsList, index + 1)
        }

        if (index == 0) {
            action()
        } else {
            view?.postOnAnimation { if (isAdded) action() }
        }

    }

    /**
     * Routes page events: selection changes move the frame, and EmptySelection is passed to the
     * presenter.
     */
    private fun observeBodyEvents(pageSubject: Observable<CalendarEvent>) {
        val t = pageSubject.subscribe { event ->
            when (event) {
                is CalendarEvent.RefreshSelectedFrame -> {
                    selectDate(event.date)
                }
                is CalendarEvent.EmptySelection -> {
                    presenter.onEmptySelection(this, monthFirstDay)
                }
            }
        }

        disposables.add(t)
    }

    /**
     * Like animateSubjects, but each stamp batch adds its overlays before removing, then applies
     * badge changes.
     */
    private fun animateStamps(
        shownStampsList: List<RefreshStampViewData>,
        index: Int
    ) {
        val shown = shownStampsList.getOrNull(index) ?: return
        val action: () -> Unit = {
            shown.addViewDataList.forEach(::showHeaderOverlay)
            shown.deleteViewDataList.forEach(::removeHeaderOverlay)
            applyOverlayChanges(shown.addScheduleCountViewData, shown.deleteScheduleCountViewData)
            animateStamps(shownStampsList, index + 1)
        }

        if (index == 0) {
            action()
        } else {
            view?.postOnAnimation { if (isAdded) action() }
        }
    }

    /**
     * Old badges are removed before new ones are shown, so a replaced count does not briefly show
     * twice.
     */
    private fun applyOverlayChanges(
        shown: Set<ScheduleCountViewData>,
        removed: Set<ScheduleCountViewData>
    ) {
        removed.forEach { removeFrameOverlay(it) }
        shown.forEach { showFrameOverlay(it) }
    }

    /**
     * Collects the data of the tracked overlays, dropping nulls and merging duplicates into a set;
     * getSubjects and getScheduleCounts do the same for their own overlays.
     */
    override fun getStamps(): Set<StampViewData> {
        return headerOverlays.mapNotNull { it.viewData }.toSet()
    }

    override fun getSubjects(): Set<SubjectViewData> {
        return eventOverlays.mapNotNull { it.viewData }.toSet()
    }

    override fun getScheduleCounts(): Set<ScheduleCountViewData> {
        return frameOverlays.mapNotNull { it.viewData }.toSet()
    }

}
