/*
 * Shows one stamp cell and turns raw touches into taps, long presses and highlight changes.
 * onTouchEvent tracks horizontal drift and clears the highlight, then hands each event to a
 * GestureDetector whose callbacks are this view's own listener methods. onShowPress highlights the
 * frame, while onSingleTapUp and onLongPress call the holder's listener and then clear it.
 * bindStamp only swaps text and image, so one cell can be reused across pages.
 */
package ui.stamp

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.display.resolveDrawable
import app.stamp.Stamp
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

class StampView(context: Context) : LinearLayout(context), GestureDetector.OnGestureListener {
    private val stampFrame: LinearLayout
    private val subject: TextView
    private val stampImage: ImageView
    var stampSingleClickListener: () -> Unit = {}
    var stampLongClickListener: () -> Unit = {}

    private val gestureDetector: GestureDetector

    init {
        val itemView = LayoutInflater.from(context).inflate(R.layout.stamp_item, this)
        stampFrame = itemView.findViewById(R.id.cell_stamp_frame)
        subject = itemView.findViewById(R.id.subject)
        stampImage = itemView.findViewById(R.id.cell_stamp)
        gestureDetector = GestureDetector(context, this)
        layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
        )
    }

    /**
     * 色変更
     */
    private fun setStampTapColor(select: Boolean) {
        // The highlight is the theme accent color with 0x34 as the extra argument, and the
        // unselected state is transparent; each call builds a fresh rounded drawable.
        val color = if (select) {
            ThemeManager.getAccentColor(context, 0x34)
        } else {
            ContextCompat.getColor(context, R.color.transparent)
        }
        val drawable = GradientDrawable()
        drawable.setStroke(0, color)
        drawable.cornerRadius =
                context.resources.getDimensionPixelSize(R.dimen.stamp_radius).toFloat()
        drawable.setColor(color)
        stampFrame.background = drawable
    }

    fun bindStamp(stamp: Stamp) {
        subject.text = stamp.subject.value
        stampImage.setImageDrawable(stamp.id.resolveDrawable(context))
    }

    /**
     * 自動クリックを防止するための時間制限をかける
     */
    var lastClickAt = 0L

    /**
     * イベント上流
     */
    private var lastRawX = 0
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX.toInt()
        // Drift is only measured after the first event of a gesture: on ACTION_DOWN eventTime
        // equals downTime, so xWay is 0 and lastRawX is just reset.
        val xWay = if (event.eventTime != event.downTime) {
            lastRawX - rawX
        } else {
            0
        }

        // 取得
        lastRawX = rawX
        when (event.action) {
            // 押下開始
            MotionEvent.ACTION_DOWN -> { }
            // 移動開始
            MotionEvent.ACTION_MOVE -> {
                // More than 15 pixels of horizontal movement between two events counts as a swipe;
                // for example lastRawX 200 and rawX 180 give xWay 20, which clears the highlight.
                if (xWay > 15 || xWay < -15) {
                    // クリックしたつもりがスクロールだったのでキャンセルされた時
                    setStampTapColor(false)
                }
            }
            else -> {
                // 型未確定やどこにもヒットしないなどだったので未選択状態にする
                setStampTapColor(false)
            }
        }

        // When the detector reports a handled gesture, performClick runs so click listeners and
        // accessibility see the tap; it always returns true.
        return if (gestureDetector.onTouchEvent(event)) {
            // クリックイベントを発行するため、performClickを実行します。
            performClick()
        } else {
            super.onTouchEvent(event)
        }
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Returning true makes the detector claim ACTION_DOWN, so this view keeps receiving the rest
     * of the gesture.
     */
    override fun onDown(e: MotionEvent) = true

    override fun onShowPress(e: MotionEvent) {
        setStampTapColor(true)
        // ボタンが離された場合は選択状態を解除
        if (e.action == MotionEvent.ACTION_BUTTON_RELEASE) {
            setStampTapColor(false)
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val eventTime = System.currentTimeMillis()
        // Taps within 1500 ms of the last accepted one are dropped without updating lastClickAt;
        // for example, after a tap accepted at 10000, a tap at 11200 is ignored and one at 11600
        // passes.
        return if (eventTime - lastClickAt < 1500) {
            false
        } else {
            lastClickAt = eventTime
            stampSingleClickListener()
            setStampTapColor(false)
            true
        }
    }

    override fun onLongPress(e: MotionEvent) {
        stampLongClickListener()
        setStampTapColor(false)
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float) = false

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float) = false

    companion object
}
