/*
 * A singleton list dialog that shows every ObservationTime as a radio-style row, marks the current
 * choice and passes the final choice to a callback when OK is pressed. show must run first. It
 * stores the starting choice in the shared field, opens the dialog and builds the rows through
 * refreshItems. Each row tap rewrites that field and rebuilds every row. OK reads the field at
 * click time. Because the dialog is a Kotlin object, one selection field is shared by every call
 * to show.
 */
package weather2

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.CommonDialog
import app.tracking.TrackingEvent
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import weather4.ObservationTime

object WeatherNoticeDialog : CommonDialog() {
    /**
     * This is lateinit and is set only in show and in row taps. Reading it before show has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedWeatherNoticeTime: ObservationTime

    @SuppressLint("InflateParams")
    private fun createItemView(context: Context, noticeTime: ObservationTime): ViewGroup {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val item = inflater.inflate(R.layout.item_choice, null) as ViewGroup
        item.findViewById<TextView>(R.id.text)!!.text = WeatherNoticeLabels.labelFor(context, noticeTime)
        val radio = item.findViewById<ImageView>(R.id.radio)
        // The chosen row gets the checked icon tinted with the theme accent colour. Other rows
        // keep the layout's default image, tinted gray at half opacity.
        if (selectedWeatherNoticeTime == noticeTime) {
            radio.setImageResource(R.drawable.icon_radio_checked)
            radio.setColorFilter(ThemeManager.getAccentColor(context.applicationContext))
        } else {
            radio.setColorFilter(ContextCompat.getColor(context, R.color.ycVisualLightGray))
            radio.alpha = 0.5f
        }
        // Tapping a row does not redraw that row alone. It rebuilds the whole list, so the old
        // check mark disappears and only the new row shows as checked.
        item.findViewById<View>(R.id.choices)!!.setOnClickListener {
            selectedWeatherNoticeTime = noticeTime
            refreshItems(context)
        }
        return item
    }

    private fun refreshItems(context: Context) {
        val list = dialog.findViewById<LinearLayout>(R.id.choices)
        // The old rows are cleared first. Without this, each tap would append another full set of
        // rows.
        list.removeAllViews()
        // Rows appear in the enum's declaration order, one row per constant.
        ObservationTime.values().forEach { noticeTime ->
            list.addView(createItemView(context, noticeTime))
        }
    }

    fun show(
        context: Context,
        selected: ObservationTime,
        listener: (ObservationTime) -> Unit
    ) {
        selectedWeatherNoticeTime = selected
        showWithOptions(context, DialogHelper.DialogStyle.LIST)
        initTracker(context, "dialog.weathernotice.select")
        setHeader(context.getString(R.string.dialog_notification_weather_notice_choice_title), R.drawable.icon_title_dialog_18)
        refreshItems(context)
        // The OK handler logs and returns the value held when OK is tapped, which is the last row
        // tapped, not the selected argument. this.listener is a member named listener, separate
        // from the callback parameter.
        bindOk(context) {
            notifyOk()
            this.listener?.logOneEventValue(TrackingEvent.WEATHER_SELECT, selectedWeatherNoticeTime.toString())
            listener.invoke(selectedWeatherNoticeTime)
            dismiss()
        }
        clearOkListener()
        showDialog(context)
    }
}
