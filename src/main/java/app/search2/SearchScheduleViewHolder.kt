/*
 * Binds a SearchScheduleItem2 into one search result row, using a layout chosen by the
 * DisplayStyle setting. bind is the entry point: it builds a Calendar at targetDate, turns a
 * missing genre into Genre.Undefined, then fills subject, stamp, locale, memo, half-line colours,
 * time block, repeat icon and background in that order. The window from targetDate to one day
 * later drives both the half lines and the time block. An event that starts before that window or
 * ends after it gets a tinted drawable on that edge, and the matching time text gives way to an
 * icon. The MelleRex layout result and genre decide whether UX data replaces the location and
 * whether the memo shows.
 */
package app.search2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import app.display.drawableOf
import app.util.DateUtil
import com.squareup.picasso.Picasso
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.mellerex.DetermineMelleRexLayout
import jp.co.weltalin.android.ycalendar.schedule.mellerex.Genre
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDetail
import jp.co.weltalin.android.ycalendar.setting.DisplayStyle
import java.util.Calendar

class SearchScheduleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        /**
         * The layout resource comes from DisplayStyle for parent.context. attachToRoot is false
         * because RecyclerView attaches the row itself.
         */
        fun create(context: Context, parent: ViewGroup): SearchScheduleViewHolder {

            return SearchScheduleViewHolder(
                LayoutInflater.from(context).inflate(DisplayStyle.getInstance(parent.context).onLabelRes, parent, false)
            )
        }
    }

    private val subjectView = itemView.findViewById<TextView>(R.id.subject)
    private val memoView = itemView.findViewById<TextView>(R.id.memo)
    private val iconView = itemView.findViewById<ImageView>(R.id.icon)

    private val localeView = itemView.findViewById<TextView>(R.id.locale)
    private val localeIconView = itemView.findViewById<ImageView>(R.id.locale_icon)

    private val startTimeView = itemView.findViewById<TextView>(R.id.start_time)
    private val endTimeView = itemView.findViewById<TextView>(R.id.end_time)
    private val timeIconTopView = itemView.findViewById<ImageView>(R.id.time_icon_top)
    private val timeIconBottomView = itemView.findViewById<ImageView>(R.id.time_icon_bottom)
    private val halfLineView = itemView.findViewById<View>(R.id.harf_line)
    /**
     * The two half-line parts are looked up inside halfLineView, not the whole row.
     */
    private val halfLineTopView = halfLineView.findViewById<LinearLayout>(R.id.harf_line_top)
    private val halfLineBottomView = halfLineView.findViewById<LinearLayout>(R.id.harf_line_bottom)
    private val contentAllView = itemView.findViewById<LinearLayout>(R.id.content_all)
    private val contentTimeView = itemView.findViewById<LinearLayout>(R.id.content_time)
    private val contentAllTopView = itemView.findViewById<LinearLayout>(R.id.content_all_top)
    private val contentAllBottomView = itemView.findViewById<LinearLayout>(R.id.content_all_bottom)

    private val repeatIconView = itemView.findViewById<ImageView>(R.id.repeat_icon)

    /**
     * 上下のハーフラインに塗る色をセット
     *
     * @param item 表示するデータ
     * @param context コンテキスト
     * @param calendar 表示する日
     */
    private fun setHalfLineBackgrounds(
        context: Context,
        item: SearchScheduleItem2,
        calendar: Calendar
    ) {

        val displayEventLineColor = item.displayEventLineColor

        // Adding Calendar.DATE moves the date by one day in the default zone, so targetDate 00:00
        // gives 00:00 on the next day.
        val endCal = Calendar.getInstance().apply {
            timeInMillis = calendar.timeInMillis
            add(Calendar.DATE, 1)
        }

        // True when the event started before the shown day, for example at 22:00 the day before.
        // With SRC_OUT, the event colour fills where the drawable is transparent.
        if (item.startTime < calendar.timeInMillis) {
//          透過PNGをイベントの色でぬったやつに差し替え
            //上
            val topDrawable = ContextCompat.getDrawable(context, 2131231901)
            // 複数のDrawable間でのstateの共有を避けるために必要
            topDrawable?.mutate()?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                displayEventLineColor,
                BlendModeCompat.SRC_OUT
            )
            // If getDrawable returns null, the top background is cleared.
            halfLineTopView.background = topDrawable
        } else {
            //上
            halfLineTopView.setBackgroundColor(displayEventLineColor)
        }

        // The test is strict, so an event ending exactly at the next day's start still gets the
        // plain colour.
        if (item.endTime > endCal.timeInMillis) {
            //下
            val bottomDrawable = ContextCompat.getDrawable(context, 2131231901)
            // 複数のDrawable間でのstateの共有を避けるために必要
            bottomDrawable?.mutate()?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                displayEventLineColor,
                BlendModeCompat.SRC_OUT
            )
            halfLineBottomView.background = bottomDrawable
        } else {
            //下
            halfLineBottomView.setBackgroundColor(displayEventLineColor)
        }
    }

    private fun bindStampIcon(context: Context, item: SearchScheduleItem2) = with(iconView) {
        when (val image = item.stampResource) {
            null -> visibility = View.GONE
            is Schedule.Image.UrlImage -> {
                Picasso.get().load(image.url.toString()).into(iconView)
                visibility = View.VISIBLE
            }
            is Schedule.Image.BundleImage -> {
                // Cancelling first keeps a URL load still pending from an earlier bind of this
                // recycled holder from overwriting the bundled drawable.
                Picasso.get().cancelRequest(iconView)
                val drawable = image.drawableOf(context)
                setImageDrawable(drawable)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Under the MelleRex layout, only Delivery, Sports and Dp allow a memo, so Undefined hides it.
     * Any other layout result always allows it.
     */
    private fun shouldShowMemo(determineMelleRexLayoutResult: DetermineMelleRexLayout.Result, uxGenre: Genre?) =
        when (determineMelleRexLayoutResult) {
            is DetermineMelleRexLayout.Result.MelleRexLayout -> when (uxGenre) {
                Genre.Delivery, Genre.Sports, Genre.Dp -> true
                else -> false
            }
            else -> true
        }

    /**
     * The text and its icon share one visibility, and an empty string counts as no locale.
     */
    private fun bindLocale(item: SearchScheduleItem2, uxGenre: Genre?, uxDetail: UxDetail?, determineMelleRexLayoutResult: DetermineMelleRexLayout.Result) {
        val locale = getLocaleText(item, uxGenre, uxDetail, determineMelleRexLayoutResult)
        val visibility = if (locale.isNullOrEmpty()) {
            View.GONE
        } else {
            localeView.text = locale
            View.VISIBLE
        }
        this.localeView.visibility = visibility
        this.localeIconView.visibility = visibility
    }

    private fun bindMemo(item: SearchScheduleItem2, uxGenre: Genre?, determineMelleRexLayoutResult: DetermineMelleRexLayout.Result) = with(memoView) {
        visibility = if (shouldShowMemo(determineMelleRexLayoutResult, uxGenre) && !item.memo.isNullOrEmpty()) {
            text = item.memo
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun bindRepeatIcon(item: SearchScheduleItem2) {
        repeatIconView.visibility = if (item.isRepeatSchedule) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun getLocaleText(
        data: SearchScheduleItem2,
        uxGenre: Genre?,
        uxDetail: UxDetail?,
        determineMelleRexLayoutResult: DetermineMelleRexLayout.Result
    ): String? {
        // With the MelleRex layout, Train shows departureStation and Beauty shows the store. Dp
        // with detail returns null, which hides the locale. Every other case falls back to the
        // event's location name, including a missing detail.
        val needSmartLayout = determineMelleRexLayoutResult is DetermineMelleRexLayout.Result.MelleRexLayout
        val train = uxDetail?.train
        val restaurant = uxDetail?.beauty
        val dp = uxDetail?.dp
        return when {
            needSmartLayout && uxGenre === Genre.Train && train != null -> {
                train.departureStation
            }
            needSmartLayout && uxGenre === Genre.Beauty && restaurant != null -> {
                restaurant.store
            }
            needSmartLayout && uxGenre === Genre.Dp && dp != null -> {
                null
            }
            else -> {
                data.locale
            }
        }
    }

    /**
     * Exactly one of the all-day block and the timed block is visible after this runs.
     */
    private fun bindTimeViews(item: SearchScheduleItem2, calendar: Calendar) {

        val endCal = Calendar.getInstance().apply {
            timeInMillis = calendar.timeInMillis
            add(Calendar.DATE, 1)
        }

        // An event qualifies when it is all-day or runs strictly past both edges of the day. For
        // example, 23:00 the day before until 01:00 the day after qualifies.
        contentAllView.visibility =
                if (item.isAllDay
                        || (item.startTime < calendar.timeInMillis && item.endTime > endCal.timeInMillis)
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

        if (contentAllView.visibility == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps each part's space, so the top and bottom stay in
            // place when only one edge overflows.
            contentAllTopView.visibility = if (item.startTime < calendar.timeInMillis) View.VISIBLE else View.INVISIBLE
            contentAllBottomView.visibility = if (item.endTime > endCal.timeInMillis) View.VISIBLE else View.INVISIBLE
        }
        contentTimeView.visibility = if (contentAllView.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        if (contentTimeView.visibility == View.VISIBLE) {
            startTimeView.visibility = if (item.startTime >= calendar.timeInMillis) {
                startTimeView.text = DateUtil.formatTime(item.startTime)
                View.VISIBLE
            } else {
                View.GONE
            }
            // The end test is inclusive, matching the strict test in setHalfLineBackgrounds. So an
            // event from 09:00 until 10:00 the next day shows "09:00" and the bottom icon.
            endTimeView.visibility = if (item.endTime <= endCal.timeInMillis) {
                endTimeView.text = DateUtil.formatTime(item.endTime)
                View.VISIBLE
            } else {
                View.GONE
            }

            timeIconTopView.visibility = if (startTimeView.visibility == View.GONE) View.VISIBLE else View.GONE
            timeIconBottomView.visibility = if (endTimeView.visibility == View.GONE) View.VISIBLE else View.GONE
        }
    }

    fun bind(context: Context, data: SearchScheduleItem2) {
        // targetDate is used as given without truncation, so the one-day window starts at whatever
        // instant it holds.
        val calendar = Calendar.getInstance().apply { timeInMillis = data.targetDate }

        // A null genre becomes Undefined, which under the MelleRex layout hides the memo and keeps
        // the event location.
        val uxGenre = data.uxGenre ?: Genre.Undefined
        val uxDetail = data.uxDetail

        subjectView.text = data.subject
        this.bindStampIcon(context, data)
        this.bindLocale(data, uxGenre, uxDetail, data.determineMelleRexLayoutResult)
        this.bindMemo(data, uxGenre, data.determineMelleRexLayoutResult)
        this.setHalfLineBackgrounds(context, data, calendar)
        this.bindTimeViews(data, calendar)

        this.bindRepeatIcon(data)
        // The background is set on every bind, so a recycled row never keeps an earlier
        // background.
        itemView.background = ContextCompat.getDrawable(context, 2131231000)
    }

    /**
     * The listener receives the clicked row view and replaces any earlier listener on it.
     */
    fun setOnItemClickListener(listener: (View) -> Unit) {
        itemView.setOnClickListener(listener)
    }

}
