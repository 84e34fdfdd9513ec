/*
 * Overlay layout that draws the floating drag preview and the popup balloons above the calendar
 * screen. A start method begins a platform drag with an almost invisible shadow, stores the item
 * and publishes Start on the activity's drag subject. dispatchDragEvent then publishes Move, Drop
 * and DragEnd on the same subject, and this view's own subscription to it creates, positions and
 * removes the preview. Balloons are handled apart from drags: balloonView holds at most one, each
 * show call replaces it, and it is removed on click or when a Down gesture from the activity's
 * touch stream lands outside it. Both subscriptions exist only when the context is a
 * CalendarActivity, and they are disposed when the view detaches.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar.float_

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.disposables.Disposable

import io.reactivex.subjects.PublishSubject

import io.reactivex.Observable

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import app.util.DisplayUtil
import app.display.drawableOf
import app.display.resolveDrawable
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Internal
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.Image.BundleImage
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarActivity
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2.DragEvent2
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2.Gesture as GestureState
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2.ListItem
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import app.log2.EventCode
import app.log2.EventLogger
import app.stamp.Stamp

class CalendarFloatLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the drag and gesture subscriptions made in init. Once disposed on detach, it also
     * disposes anything added later, and init does not run again, so a re-attached instance no
     * longer reacts.
     */
    private val disposables = CompositeDisposable()

    // ビューの表示位置（タッチ座標）がずれないように縦方向のオフセット値を持つ
    private val verticalOffset = resources.getDimensionPixelSize(R.dimen.drag_offset_vertical)

    /**
     * The shadow is one pixel and draws nothing, so what the user sees is dragView, which is moved
     * by hand.
     */
    private val shadowBuilder = CalendarFloatShadowBuilder(this)
    /**
     * Set when a drag starts and cleared on ACTION_DRAG_ENDED. While it is null, location events
     * return false and drop events are logged as errors.
     */
    private var dragItem: CalendarView2.ListItem? = null
    /**
     * The current drag preview child. A new Start removes any old one first, so there is at most
     * one.
     */
    private var dragView: View? = null
    private var balloonView: View? = null

    private var stateSource: Observable<GestureState>? = null

    private var eventSubject: PublishSubject<DragEvent2>? = null

    /**
     * These sizes stay 0 unless the context is a CalendarActivity.
     */
    private var stampHeight = 0
    private var stampWidth = 0
    private var historyHeight = 0
    private var historyWidth = 0
    private var balloonWidth = 0

    init {
        // Activityから購読元を取得する
        val activity = context as? CalendarActivity

        // Each source is assigned before its observe call because both observe methods return
        // early on null.
        if (activity != null) {
            stateSource = activity.observeTouchEvents()
            observeState()

            // ドラッグ＆ドロップを受け取るのでイベントを購読
            eventSubject = activity.observeDragEvents()
            observeEvents()

            // ビューのサイズを設定する
            val maxWidth = DisplayUtil.getDisplayWidthPx(activity.windowManager)
            stampHeight = resources.getDimensionPixelSize(R.dimen.balloon_stamp_height)
            // Integer division runs at each step. With a 1080 px display at density 3, the padding
            // is 18, stampWidth = 154 - 18 = 136, and historyWidth = 154*5/2 - 18 = 385 - 18 =
            // 367.
            stampWidth = (maxWidth / 7) - balloonPadding
            historyHeight = resources.getDimensionPixelSize(R.dimen.balloon_history_height)
            historyWidth = (maxWidth / 7 * 5 / 2) - balloonPadding
            balloonWidth = (maxWidth / 7 * 5 / 2) - balloonPadding
        }
    }

    /**
     * Stamp items carry their own tag. It must be one of the three stamp tags, or positionDragView
     * throws.
     */
    private fun toDragTag(item: ListItem): String = when (item) {
        is ListItem.EventItem -> DRAG_EVENT_TAG
        is ListItem.HistoryItem -> DRAG_HISTORY_TAG
        is ListItem.StampItem -> item.tag
    }

    private fun removeDragView() {
        this.dragView?.let {
            removeView(it)
        }
        this.dragView = null
    }

    /**
     * Centers the preview horizontally on the point and raises it by verticalOffset above the
     * center. For example, x = 500 with historyWidth 367 gives view.x = 500 - 183 = 317. Does
     * nothing when no preview exists.
     */
    private fun positionDragView(x: Float, y: Float, tag: String) {
        val view = this.dragView ?: return

        val width: Int
        val height: Int
        when (tag) {
            DRAG_STAMP_TAG, DRAG_SEARCH_TAG, STAMP_HISTORY_TAG -> {
                width = stampWidth
                height = stampHeight
            }
            DRAG_EVENT_TAG, DRAG_HISTORY_TAG -> {
                width = historyWidth
                height = historyHeight
            }
            else -> {
                throw IllegalArgumentException("Invalid drag tag")
            }
        }

        view.x = x - (width / 2)
        view.y = y - verticalOffset - (height / 2)

        // Previews are created GONE, so the first Move reveals them only once they have a
        // position.
        view.visibility = View.VISIBLE
    }

    /**
     * Only Internal schedules supply a stamp, and the cast keeps it only when it is a BundleImage.
     * Otherwise null is passed, which hides the image.
     */
    private fun showEventDrag(event: Schedule) {
        if (this.dragView != null) {
            removeDragView()
        }

        // create event view
        val stamp = if (event is Internal) event.stampResource else null
        val eventView = createEventView(stamp as? BundleImage, event.summary.value)

        // add to this view
        addView(eventView)
        this.dragView = eventView
    }

    private fun showHistoryDrag(history: EventHistory) {
        if (this.dragView != null) {
            removeDragView()
        }

        // create drag view
        val eventView = createEventView(history.bundleStampResource, history.summary.value)

        // add to this view
        addView(eventView)
        this.dragView = eventView
    }

    private fun showDragData(item: ListItem) {
        when (item) {
            is ListItem.StampItem -> showStampDrag(item.stamp)
            is ListItem.HistoryItem -> showHistoryDrag(item.history)
            is ListItem.EventItem -> showEventDrag(item.event)
        }
    }

    private fun showStampDrag(stamp: Stamp) {
        if (this.dragView != null) {
            removeDragView()
        }

        // create drag view
        val stampView = createStampView(stamp)

        // add to this view
        addView(stampView)
        this.dragView = stampView
    }

    /**
     * This subject is also the one this view publishes to, so the preview follows the same stream
     * that other subscribers see. Both Drop and DragEnd remove the preview.
     */
    private fun observeEvents() {
        val source = eventSubject ?: return

        source.subscribe {
            when (it) {
                is DragEvent2.Start -> showDragData(it.item)
                is DragEvent2.Move -> positionDragView(it.posX, it.posY, it.label)
                is DragEvent2.Drop -> removeDragView()
                DragEvent2.DragEnd -> removeDragView()
            }
        }.also { setDisposable(it) }
    }

    /**
     * Dismisses the balloon when a Down gesture lands outside its on-screen rectangle. If the
     * balloon has no visible area, the gesture is ignored.
     */
    private fun observeState() {
        val source = stateSource ?: return

        source.subscribe {
            val view = balloonView ?: return@subscribe

            if (it is GestureState.Down) {
                val r = Rect()
                if (!view.getGlobalVisibleRect(r)) { return@subscribe }
                if (!r.contains(it.posX.toInt(), it.posY.toInt())) {
                    removeBalloon()
                }
            }
        }.also { setDisposable(it) }
    }

    /**
     * 6 dp in pixels, truncated. At density 2.625, 15.75 becomes 15.
     */
    private val balloonPadding: Int
        get() {
            val density = resources.displayMetrics.density
            return (density * 3 * 2).toInt()
        }

    /**
     * Reuses the drag layout. The copy button is shown and the move button hidden, and the width
     * is replaced with balloonWidth and a wrapping height instead of the fixed drag size.
     */
    private fun createStampBalloon(stampResource: BundleImage?, summary: String, copyListener: () -> Unit): LinearLayout {
        // create event view
        return createEventView(stampResource, summary).apply {
            // click to remove balloon
            setOnClickListener { removeBalloon() }
            // createEventView returns the view GONE, so balloons must make it visible themselves.
            setVisibility(View.VISIBLE)
            // neet to set width
            setLayoutParams(LayoutParams(balloonWidth, LayoutParams.WRAP_CONTENT))
            // stamp copy button
            findViewById<View>(R.id.copy_layout).run {
                setOnClickListener { copyListener() }
                setVisibility(View.VISIBLE)
            }
            // stamp move button
            findViewById<LinearLayout>(R.id.linear_layout_move_stamp).run {
                setVisibility(View.GONE)
            }
        }
    }

    /**
     * Same as createStampBalloon except that the move button is shown and wired to moveListener.
     */
    private fun createBalloonWithMove(stampResource: BundleImage?, summary: String, copyListener: () -> Unit, moveListener: () -> Unit): LinearLayout {
        // create event view
        return createEventView(stampResource, summary).apply {
            // click to remove balloon
            setOnClickListener { removeBalloon() }
            setVisibility(View.VISIBLE)
            // neet to set width
            setLayoutParams(LayoutParams(balloonWidth, LayoutParams.WRAP_CONTENT))
            // stamp copy button
            findViewById<View>(R.id.copy_layout).run {
                setOnClickListener { copyListener() }
                setVisibility(View.VISIBLE)
            }
            // stamp move button
            findViewById<LinearLayout>(R.id.linear_layout_move_stamp).run {
                setOnClickListener { moveListener() }
                setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * The root view is passed only so the inflated layout params resolve. With attachToRoot false,
     * the view is added later by the caller.
     */
    private fun createEditDeleteBalloon(editListener: () -> Unit, deleteListener: () -> Unit): LinearLayout {
        // create edit/delete balloon view
        val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_event_editing, rootView as ViewGroup, false) as LinearLayout

        view.run {
            setLayoutParams(LayoutParams(balloonWidth, LayoutParams.WRAP_CONTENT))

            findViewById<LinearLayout>(R.id.c_linear_layout).background = ThemeManager.getCellTintedDrawable(this@CalendarFloatLayout.context, R.drawable.calendar_balloon_border)

            findViewById<LinearLayout>(R.id.linear_layout_edit).run {
                setOnClickListener { editListener() }
            }

            findViewById<LinearLayout>(R.id.linear_layout_delete).run {
                setOnClickListener { deleteListener() }
            }
        }

        return view
    }

    /**
     * Returns a GONE view sized historyWidth by historyHeight. With a null stamp, the image view
     * is hidden so the summary takes the row.
     */
    private fun createEventView(stampResource: BundleImage?, summary: String): LinearLayout {
        // create event view
        val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_history_drag, rootView as ViewGroup, false) as LinearLayout

        view.run {
            setLayoutParams(LayoutParams(historyWidth, historyHeight))

            // stamp view
            findViewById<ImageView>(R.id.stamp_view).run {
                // set stamp image
                if (stampResource != null) {
                    adjustViewBounds = true
                    val drawable = stampResource.drawableOf(this@CalendarFloatLayout.context)
                    setImageDrawable(drawable)
                } else {
                    visibility = View.GONE
                }
            }

            // summary view
            findViewById<TextView>(R.id.summary_view).run {
                setSingleLine()
                setText(summary)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }

            // linear layout
            findViewById<LinearLayout>(R.id.c_linear_layout).run {
                background = ThemeManager.getCellTintedDrawable(this@CalendarFloatLayout.context, R.drawable.calendar_balloon_border)
            }

            // linear layout stamp
            findViewById<LinearLayout>(R.id.linear_layout_stamp).run {
                background = ThemeManager.getCellTintedDrawable(this@CalendarFloatLayout.context, R.drawable.calendar_balloon_arrow)
            }

            setVisibility(View.GONE)
        }

        return view
    }

    /**
     * Returns a GONE stamp preview sized stampWidth by stampHeight, with its name and its image
     * resolved from the stamp id.
     */
    private fun createStampView(stamp: Stamp): LinearLayout {
        // create stamp view
        val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_stamp_drag, rootView as ViewGroup, false) as LinearLayout

        view.run {
            layoutParams = LayoutParams(stampWidth, stampHeight)
            findViewById<TextView>(R.id.stampName).text = stamp.subject.value
            findViewById<ImageView>(R.id.stampView).run {
                val drawable = stamp.id.resolveDrawable(this@CalendarFloatLayout.context)
                setImageDrawable(drawable)
            }
            // linear layout
            findViewById<LinearLayout>(R.id.c_linear_layout).run {
                setBackground(ThemeManager.getCellTintedDrawable(this@CalendarFloatLayout.context, R.drawable.calendar_balloon_arrow_left))
            }
            setVisibility(View.GONE)
        }

        return view
    }

    /**
     * Starts the platform drag so that this view receives dispatchDragEvent. The item is stored
     * before Start is published so that later location events find it. No clip data or flags are
     * passed.
     */
    private fun showDragItem(item: ListItem) {
        // ドラッグ&ドロップ開始
        ViewCompat.startDragAndDrop(this, null, shadowBuilder, null, 0)

        // ドラッグ＆ドロップ中のデータを保持
        dragItem = item

        // 最初にイベントを通知
        eventSubject?.onNext(DragEvent2.Start(item))
    }

    // region Public Interface

    /**
     * ドラッグ＆ドロップ:イベント開始
     * @param event ドラッグ開始したイベント
     */
    fun startEventDrag(event: Schedule) {
        showDragItem(ListItem.EventItem(event))
    }

    /**
     * ドラッグ＆ドロップ:履歴開始
     * @param history ドラッグ開始したイベント
     */
    fun startHistoryDrag(history: EventHistory) {
        showDragItem(ListItem.HistoryItem(history))
    }

    /**
     * ドラッグ＆ドロップ：スタンプ開始
     * @param stamp ドラッグ開始したスタンプ
     * @param tag ドラッグ開始したタブタグ
     */
    fun startStampDrag(stamp: Stamp, tag: String) {
        showDragItem(ListItem.StampItem(stamp, tag))
    }

    /**
     * 吹き出しを消す
     */
    fun removeBalloon() {
        // Does nothing when no balloon is shown, so the show methods can call it unconditionally.
        val b = balloonView ?: return
        removeView(b)
        balloonView = null
    }

    /**
     * スタンプ情報を表示する
     * @param stampResource スタンプリソース
     * @param summary スタンプ名
     * @param posX タッチ座標 X
     * @param posY タッチ座標 Y
     * @param copyListener コピー時のlambda
     */
    fun showStampBalloon(
        stampResource: BundleImage?,
        summary: String,
        posX: Float,
        posY: Float,
        copyListener: () -> Unit,
    ) {
        // Clears any earlier balloon so that only one is attached.
        removeBalloon()

        // リスナーを設定した吹き出しを作成
        val balloon = createStampBalloon(stampResource, summary, copyListener)

        // Clamps the left edge so the balloon fits inside right. For example, right 1080,
        // balloonWidth 367 and posX 900 give x = 713. This needs right to be at least
        // balloonWidth, because coerceIn throws on an empty range.
        balloon.x = posX.coerceIn(0f, (right - balloonWidth).toFloat())
        balloon.y = posY
        addView(balloon)

        balloonView = balloon
    }

    /**
     * 吹き出しを表示する - 移動ボタン有効ver
     * @param stampResource スタンプリソース
     * @param summary スタンプ名
     * @param posX タッチ座標 X
     * @param posY タッチ座標 Y
     * @param copyListener コピー時のlambda
     * @param moveListener 移動時のlambda
     */
    fun showBalloonWithMove(
        stampResource: BundleImage?,
        summary: String,
        posX: Float,
        posY: Float,
        copyListener: () -> Unit,
        moveListener: () -> Unit,
    ) {
        // Replaces any balloon already showing.
        removeBalloon()

        // リスナーを設定した吹き出しを作成
        val balloon = createBalloonWithMove(stampResource, summary, copyListener, moveListener)

        // Same clamp as showStampBalloon, so the balloon stays within this layout's right edge.
        balloon.x = posX.coerceIn(0f, (right - balloonWidth).toFloat())
        balloon.y = posY
        addView(balloon)

        balloonView = balloon
    }

    /**
     * 吹き出しを表示する - 編集/削除
     * @param posX タッチ座標 X
     * @param posY タッチ座標 Y
     * @param editListener 編集時のlambda
     * @param deleteListener 削除時のlambda
     */
    fun showEditDeleteBalloon(
        posX: Float,
        posY: Float,
        editListener: () -> Unit,
        deleteListener: () -> Unit,
    ) {
        // Replaces any balloon already showing.
        removeBalloon()

        // リスナーを設定した吹き出しを作成
        val balloon = createEditDeleteBalloon(editListener, deleteListener)

        // The edit/delete layout also uses balloonWidth, so the same clamp applies.
        balloon.x = posX.coerceIn(0f, (right - balloonWidth).toFloat())
        balloon.y = posY
        addView(balloon)

        balloonView = balloon
    }

    // endregion

    override fun dispatchDragEvent(event: DragEvent): Boolean = when (event.action) {
        // Returning true here tells the framework this view wants the rest of the drag, namely the
        // location and drop events that follow.
        DragEvent.ACTION_DRAG_STARTED -> {
            true
        }
        DragEvent.ACTION_DRAG_LOCATION -> {
            // ドラッグイベントを発行（毎回）
            val item = dragItem
            if (item != null) {
                val tag = toDragTag(item) ?: return false
                // Coordinates are relative to this view and are republished with the item's tag,
                // which picks the preview size.
                eventSubject?.onNext(DragEvent2.Move(event.x, event.y, tag))
                true
            } else {
                false
            }
        }
        DragEvent.ACTION_DROP -> {
            // ドロップイベントを発行
            val item = dragItem
            if (item != null) {
                eventSubject?.onNext(DragEvent2.Drop(event.x, event.y, item))
                true
            } else {
                // A drop with no stored item is only logged and reported as not handled.
                EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.EVENT_DROP_ITEM_NULL_ERR)
                false
            }
        }
        DragEvent.ACTION_DRAG_ENDED -> {
            // Clears the item and publishes DragEnd. The preview is removed through this view's
            // own subscription, and false is returned.
            dragItem = null
            eventSubject?.onNext(DragEvent2.DragEnd)
            false
        }
        else -> {
            false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops both subscriptions so the activity's streams no longer reach a detached view.
        disposables.dispose()
    }

    /**
     * Lets callers add other subscriptions that should end when this view detaches.
     */
    fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * The three stamp tags size the preview as a stamp, while the history and event tags use the
     * history size.
     */
    private companion object {

        // ドラッグ中のデータを識別するためのタグ
        const val DRAG_STAMP_TAG = "DRAG_STAMP_TAG" // スタンプ一覧用
        const val DRAG_SEARCH_TAG = "STAMP_SEARCH_TAG" // スタンプ検索用
        const val STAMP_HISTORY_TAG = "STAMP_HISTORY_TAG" // スタンプ履歴用
        const val DRAG_HISTORY_TAG = "DRAG_HISTORY_TAG" // 履歴用
        const val DRAG_EVENT_TAG = "DRAG_EVENT_TAG" // カレンダー用
    }
}
