/*
 * Shows a dialog where the user picks a schedule color from a palette, then confirms with the
 * top-bar check button, which passes the current ColorState to the listener and dismisses. show
 * must run first: it stores the context and the initial selection, and each palette tap overwrites
 * that selection. When showDialogWithCallback invokes its callback, a one-time guide may appear; a
 * preference flag records that it was used, and the guide fades in with a shake after 150 ms
 * unless the activity is finishing or the dialog is no longer showing.
 */
package jp.co.weltalin.android.ycalendar.schedule

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import app.common.CommonDialog
import app.util.AnimationUtil
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.common.view.ScheduleColorPaletteView
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule.ColorState
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

class ColorSelectDialog : CommonDialog() {

    /**
     * Set in show before the palette or the confirm button can read it.
     */
    private lateinit var selectedColor: ColorState
    private var context: Context? = null

    private fun onConfirmClick(listener: OnColorSelectListener, v: View) {
        listener.onColorSelected(selectedColor)
        dismiss()
    }

    private fun showGuideDelayed() {
        showColorGuide(context)
    }

    private fun showColorGuide(context: Context?) {
        val prefs = CalendarPreferences.getInstance(context)
        // A flag of 0 means the guide has not been used yet; any other value skips it.
        val showColorGuide = prefs.getInt("SHOW_GUIDE_FLG_COLOR_DIALOG", 0)
        if (showColorGuide != 0) {
            return
        }
        // The flag is set to 1 before the delayed display, so the guide is attempted at most once
        // even if the dialog closes during the delay.
        prefs.commitInt("SHOW_GUIDE_FLG_COLOR_DIALOG", 1)
        val colorGuideClose = dialog.findViewById<View>(R.id.color_guide_close)
        colorGuideClose.setOnClickListener { v -> onGuideCloseClick(context, v) }
        // The 150 ms delay runs the animation later, so showGuideAnimation re-checks the activity
        // and dialog state itself.
        Handler().postDelayed({
            //少し遅らせてガイドを表示
            showGuideAnimation(context)
        }, 150)
    }

    private fun onGuideCloseClick(context: Context?, v: View) {
        // The close tap is ignored when the stored context is null, not an Activity, or its
        // activity is finishing.
        if (context !is Activity || context.isFinishing) {
            return
        }
        val colorGuideLayout = dialog.findViewById<View>(R.id.color_guide_layout)
        colorGuideLayout.visibility = View.GONE
    }

    private fun showGuideAnimation(context: Context?) {
        if (context !is Activity || context.isFinishing) {
            return
        }
        // The delayed call may arrive after the dialog was dismissed, so nothing is shown unless
        // it is still showing.
        if (dialog?.isShowing != true) {
            return
        }
        val colorGuideLayout = dialog.findViewById<View>(R.id.color_guide_layout)
        colorGuideLayout.visibility = View.VISIBLE
        AnimationUtil.fadeIn(colorGuideLayout)
        val shake = AnimationUtils.loadAnimation(context, R.anim.cs_color_shopping_shake)
        colorGuideLayout.startAnimation(shake)
    }

    fun show(context: Context, color: ColorState, listener: OnColorSelectListener) {
        showLayout(context, R.layout.cs_color_shopping_dialog)
        setHeader(context.resources.getString(R.string.cs_select_color), R.drawable.ycl_ic_calendar_palette)
        this.context = context
        selectedColor = color
        val colorPalette = dialog.findViewById<LinearLayout>(R.id.color_palette)
        // Only SetColor carries an id to preselect; DefaultColor and Unsupported open the palette
        // with no preselection (null).
        val selectedColorId = when (val state = selectedColor) {
            is ColorState.SetColor -> state.scheduleColor.id
            is ColorState.DefaultColor,
            is ColorState.Unsupported,
            -> null
        }
        val colorPaletteView = ScheduleColorPaletteView(
            context, selectedColorId,
            object : ScheduleColorPaletteView.ScheduleColorSelectListener {
                override fun onColorSelected(colorId: ScheduleColor?) {
                    // A null id from the palette means the default color.
                    selectedColor = if (colorId != null) ColorState.SetColor(colorId) else ColorState.DefaultColor
                }
            }
        )
        colorPalette.addView(colorPaletteView)
        // 上部バーのチェックアイコン
        val button = dialog.findViewById<TextView>(R.id.action_btn)
        ThemeManager.setTouchFeedback(context, button, ThemeManager.OnTapListener { v -> onConfirmClick(listener, v) })
        clearOkListener()
        // Back presses and outside taps do not dismiss the dialog; confirming closes it.
        setCancelable(false)
        showDialogWithCallback(context) { this@ColorSelectDialog.showGuideDelayed() }
    }

    fun interface OnColorSelectListener {

        fun onColorSelected(color: ColorState)

    }

}
