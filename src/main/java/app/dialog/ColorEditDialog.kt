/*
 * Lets the user rename the title attached to a schedule color. show builds the layout, fills the
 * header icon, label and text field from the given color and current title, and wires the OK
 * button to saveColor. It also registers a show listener that raises the soft keyboard. saveColor
 * writes a new ColorTitle only when the text changed, blocking until the io-scheduled write
 * finishes, then notifies the listener and dismisses the dialog even if the write failed.
 */
package app.dialog

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.common.CommonDialog
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import app.calendar.api.ColorRepository
import app.calendar.api.WidgetUpdater
import scheduler.SchedulerProvider
import jp.co.weltalin.android.customlog.R.id as ViewIds
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ColorTitle
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import jp.co.weltalin.android.ycalendar.ui.ColorImageView

class ColorEditDialog(private val context: Context) : CommonDialog() {
    interface OnColorSavedListener {
        fun onSaved()
    }

    private val schedulerProvider: SchedulerProvider = ServiceProvider.createEventSink()
    private val colorRepository: ColorRepository = AppComponentFactory.createHolidayRepository(context)
    private val colorStorage: WidgetUpdater = AppComponentFactory.createCalendarRepository(context.applicationContext as Application)

    /**
     * Returns early while no dialog exists; otherwise sets the header text and tints the header
     * icon with the schedule color.
     */
    private fun bindHeader(header: String, scheduleColor: ScheduleColor) {
        if (dialog == null) {
            return
        }
        setHeader(header, 2131230919)
        dialog!!.findViewById<ColorImageView>(ViewIds.icon).setColor(scheduleColor)
    }

    private fun saveColor(colorTitle: ColorTitle?, input: EditText, colorEditDialog: ColorEditDialog, scheduleColor: ScheduleColor, listener: OnColorSavedListener, view: View) {
        // A null colorTitle compares null against the text, so it always saves, even empty text;
        // subject "Work" with input "Work" skips the write, while input "Home" saves
        // ColorTitle(color id, "Home").
        if (colorTitle?.subject != input.text.toString()) {
            try {
                // blockingAwait holds the calling thread, here the button's tap handler, until the
                // repository write completes; its exceptions are caught below, reported and
                // logged.
                colorEditDialog.colorRepository.saveColorTitle(ColorTitle(scheduleColor.id, input.text.toString())).subscribeOn(colorEditDialog.schedulerProvider.io()).blockingAwait()
            } catch (e: Exception) {
                ErrorReporter.report(e)

                EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.COLOR_EDIT_SAVE_COLOR_TITLE_ERR, throwable = e)
            }
        }
        // Runs whether the write was skipped, succeeded or failed.
        listener.onSaved()
        colorEditDialog.dismiss()
    }

    private fun showKeyboard(colorEditDialog: ColorEditDialog, input: EditText, di: DialogInterface) {
        (colorEditDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(input, 0)
    }

    /**
     * showLayout must run first, because every later dialog!! lookup would throw on a null dialog;
     * the show listener is set before showDialog so it is in place when the dialog appears.
     */
    fun show(scheduleColor: ScheduleColor, colorTitle: ColorTitle?, listener: OnColorSavedListener) {
        showLayout(context, 2131493022)
        bindHeader(context.resources.getString(2131755355), scheduleColor)
        dialog!!.findViewById<TextView>(2131296690).text = context.resources.getString(2131755354)
        val text = dialog!!.findViewById<EditText>(2131296681)
        text.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        // A null title leaves the field empty.
        text.setText(colorTitle?.subject)
        dialog!!.findViewById<LinearLayout>(2131296682).setBackgroundColor(ThemeManager.getAccentColor(context))
        val okButton = dialog!!.findViewById<TextView>(2131296677)
        ThemeManager.setTouchFeedback(context, okButton, ThemeManager.OnTapListener { view -> saveColor(colorTitle, text, this, scheduleColor, listener, view) })
        clearOkListener()
        dialog!!.setOnShowListener { di -> showKeyboard(this, text, di) }
        showDialog(context)
    }
}
