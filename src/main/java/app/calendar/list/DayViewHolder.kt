/*
 * Renders one day row of a scrolling calendar list as a RecyclerView view holder: a month header,
 * the day number and weekday, a tag text, schedule rows, a second event block with its own header,
 * diary entries, and weather and holiday headers. The DiaryListPresenter callbacks each reveal one
 * part of the row or append views to it, and clearCells hides and empties those parts again.
 * Because the callbacks append rather than replace, a recycled holder should be cleared before it
 * is filled. Click handlers are kept in fields that row views read at click time, and Rx
 * subscriptions for the current binding are gathered in one composite.
 */
package app.calendar.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView

import app.calendar.list.CalendarListView.DiaryListPresenter
import app.calendar.list.CalendarListView.DiaryListPresenter.DayType
import app.calendar.model.Unixtime
import app.diary.Diary
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.display.ScheduleViews.createWeatherView
import app.display.drawableOf
import app.display.resolveLocationName
import app.display.shouldShowMelleRex
import app.display.toColorInt
import app.display.toEndTime
import app.display.toStartTime
import app.util.DateUtil

import java.util.Calendar

import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.mellerex.DetermineMelleRexLayoutImpl
import jp.co.weltalin.android.ycalendar.setting.DisplayStyle
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

import weather4.WeatherReport

/**
 * Every child view is looked up once in the property initializers, so the inflated layout must
 * contain every id used here or construction fails on a non-null cast.
 */
class DayViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView), DiaryListPresenter {

    private val dayText: TextView = rootView.findViewById(2131296501)
    private val weekText: TextView = rootView.findViewById(2131296510)
    private val rokuyoText: TextView = rootView.findViewById(2131296508)
    private val monthHeader: LinearLayout = rootView.findViewById(2131297217)
    private val monthHeaderText: TextView = rootView.findViewById(2131297218)
    private val cardView: LinearLayout = rootView.findViewById(2131296509)
    private val currentCard: LinearLayout = rootView.findViewById(2131296500)
    private val scheduleList: LinearLayout = rootView.findViewById(2131296507)
    private val eventCalendarList: LinearLayout = rootView.findViewById(2131296503)
    private val diaryList: LinearLayout = rootView.findViewById(2131296502)
    private val weatherHeader: LinearLayout = rootView.findViewById(2131296506)
    private val holidayHeader: LinearLayout = rootView.findViewById(2131296505)
    private val listHeader: LinearLayout = rootView.findViewById(2131296504)
    private val addButton: ImageView = rootView.findViewById(2131296330)

    /**
     * Subscriptions added through setDisposable live here until setComposite disposes them and
     * swaps in a fresh composite.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * The three click callbacks default to no-ops, so clicks before the setters run do nothing.
     * Row views call the field when clicked, so replacing a listener also affects rows that were
     * built earlier.
     */
    private var onEventClick: (Schedule) -> Unit = {}
    private var onDiaryClick: (Diary) -> Unit = {}
    private var onWeatherClick: (WeatherReport) -> Unit = {}

    /**
     * The add button's themed drawable is built once per holder, not on every bind.
     */
    init {
        addButton.setImageDrawable(
            ThemeManager.createTwoToneStateDrawable(
                rootView.context,
                2131231731
            )
        )
    }

    /**
     * The root view keeps only one click listener, so a later call replaces the earlier one.
     */
    fun setRootClickListener(listener: (View) -> Unit) {
        rootView.setOnClickListener(listener)
    }

    fun setEventClickListener(listener: (Schedule) -> Unit) {
        onEventClick = listener
    }

    fun setDiaryClickListener(listener: (Diary) -> Unit) {
        onDiaryClick = listener
    }

    fun setWeatherClickListener(listener: (WeatherReport) -> Unit) {
        onWeatherClick = listener
    }

    fun setAddClickListener(listener: (View) -> Unit) {
        addButton.setOnClickListener(listener)
    }

    /**
     * The old composite is disposed before it is replaced, which cancels work started for the
     * previous binding. Later setDisposable calls then go to the new composite.
     */
    fun setComposite(newComposite: CompositeDisposable) {
        disposables.dispose()
        disposables = newComposite
    }

    /**
     * The format string gets the year first and the month second. clearCells hides the header
     * again, so it only shows on rows where this callback runs.
     */
    override fun onScrollRangeChanged(year: Int, month: Int) {
        val context = rootView.context
        monthHeader.visibility = View.VISIBLE
        monthHeaderText.text = context.getString(2131755076).format(year, month)
    }

    /**
     * The day number and the weekday get the same colour from colorFor, so both always match the
     * DayType.
     */
    override fun onDayStyleChanged(day: Int, weekday: String, type: DayType) {
        dayText.visibility = View.VISIBLE
        weekText.visibility = View.VISIBLE

        dayText.text = day.toString()
        weekText.text = weekday
        val color = colorFor(type)
        dayText.setTextColor(color)
        weekText.setTextColor(color)
    }

    /**
     * The tag text is coloured by the same DayType mapping as the day number.
     */
    override fun onTagSelected(rokuyo: String, type: DayType) {
        rokuyoText.visibility = View.VISIBLE
        rokuyoText.text = rokuyo
        rokuyoText.setTextColor(colorFor(type))
    }

    /**
     * Each call builds a new vertical container and appends it to scheduleList, so two calls
     * without clearCells stack two blocks. An empty list still appends an empty container.
     */
    override fun onDiariesLoaded(events: List<Schedule>, targetDate: Unixtime) {
        val context = rootView.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        for (event in events) {
            layout.addView(makeEventView(event, targetDate))
        }
        scheduleList.addView(layout)
    }

    /**
     * The header is inflated only before the first event, so an empty list adds an empty container
     * with no header. inflate with a root attaches the header to layout directly, which puts it
     * above the event views added afterwards.
     */
    override fun onDiariesUpdated(events: List<Schedule>, targetDate: Unixtime) {
        val context = rootView.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        var isFirst = true
        for (event in events) {
            // The section header goes above the first entry only
            if (isFirst) {
                (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(2131493250, layout)
                isFirst = false
            }
            layout.addView(makeEventView(event, targetDate))
        }
        eventCalendarList.addView(layout)
    }

    /**
     * The single diary view is wrapped in its own vertical container and appended, so each call
     * adds one more entry under diaryList.
     */
    override fun onDiaryDeleted(diary: Diary) {
        val context = rootView.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(makeDiaryView(context, diary))
        diaryList.addView(layout)
    }

    /**
     * onRefresh shows listHeader before the weather view is appended. The header's click listener
     * captures this report, so a second call points clicks at the newer report while both views
     * stay in place.
     */
    override fun onItemClicked(weatherReport: WeatherReport) {
        val context = rootView.context
        onRefresh()
        weatherHeader.addView(createWeatherView(context, weatherReport))
        weatherHeader.setOnClickListener {
            onWeatherClick.invoke(weatherReport)
        }
    }

    /**
     * The icon wrapper is as wide as its content and as tall as the header, and is vertically
     * centred. setPadding takes raw pixels, while the text size below is given in dip.
     */
    override fun onMessageShown(holiday: String) {
        val context = rootView.context
        onRefresh()
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        holidayHeader.addView(
            LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                addView(ImageView(context).apply {
                    setImageResource(2131231769)
                    adjustViewBounds = true
                    setPadding(0, 2, 8, 0)
                })
            },
            params
        )
        // The holiday name is centred and uses the same colour resource that colorFor gives to
        // HOLIDAY.
        holidayHeader.addView(TextView(context).apply {
            setText(holiday)
            setTextColor(
                ContextCompat.getColor(
                    context,
                    2131099702
                )
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
            gravity = Gravity.CENTER_HORIZONTAL
        })
    }

    /**
     * Each disposable added here is released together with the composite when setComposite next
     * runs.
     */
    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * For today the drawable is tinted SRC_ATOP with a theme cell colour and becomes the card
     * background. If the drawable cannot be loaded, the previous background stays. Otherwise the
     * theme's default background is applied.
     */
    fun setCurrentBackground(today: Boolean) {
        val context = rootView.context
        if (today) {
            ContextCompat.getDrawable(context, 2131230964)?.also {
                it.setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ThemeManager.getCellColor(context, 51),
                        BlendModeCompat.SRC_ATOP
                    )
                )
                cardView.background = it
            }
        } else {
            ThemeManager.applyBackgroundDrawable(context, cardView)
        }
    }

    /**
     * mutate gives this holder its own drawable state, so the tint does not spread to other users
     * of the same resource. GONE removes the card from layout entirely.
     */
    fun setCurrentCard(isCurrent: Boolean) {
        val context = rootView.context
        if (isCurrent) {
            currentCard.background = ThemeManager.getCellTintedDrawable(
                context,
                2131230963
            ).mutate()
            currentCard.visibility = View.VISIBLE
        } else {
            currentCard.visibility = View.GONE
        }
    }

    override fun onRefresh() {
        listHeader.visibility = View.VISIBLE
    }

    /**
     * Undoes what the presenter callbacks show or append: it hides the texts and headers and
     * removes all added children. It leaves the card backgrounds alone, since both setters always
     * assign them in either branch.
     */
    fun clearCells() {
        monthHeader.visibility = View.GONE
        dayText.visibility = View.GONE
        weekText.visibility = View.GONE
        rokuyoText.visibility = View.GONE
        scheduleList.removeAllViews()
        eventCalendarList.removeAllViews()
        diaryList.removeAllViews()
        weatherHeader.removeAllViews()
        holidayHeader.removeAllViews()
        listHeader.visibility = View.GONE
    }

    /**
     * The row layout comes from the display setting's offLabelRes. With a null root, the inflater
     * ignores the layout params of the XML root.
     */
    private fun makeDiaryView(context: Context, diary: Diary): LinearLayout {
        val diaryView =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                DisplayStyle.getInstance(context).offLabelRes, null
            ) as LinearLayout
        (diaryView.findViewById<View>(2131297954) as TextView).text = diary.body
        diaryView.setOnClickListener {
            onDiaryClick.invoke(diary)
        }
        return diaryView
    }

    /**
     * Builds one schedule row for targetDate. The edge colours and time labels depend on how the
     * event overlaps the day from targetDate to the same time on the next day. For example, with
     * an event from 22:00 day 1 to 02:00 day 2 and targetDate at day 2 00:00, targetDate is past
     * the start, so the top edge is tinted. The next day at 00:00 is past the end, so the bottom
     * edge stays solid, and the third branch shows only the end time, 02:00, with the end icon.
     */
    private fun makeEventView(
        event: Schedule,
        targetDate: Unixtime
    ): LinearLayout {
        val context = rootView.context
        val determineMelleRexLayout = DetermineMelleRexLayoutImpl()

        // Inflate the row layout selected in the display settings
        val eventView =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                DisplayStyle.getInstance(context).onLabelRes, null
            ) as LinearLayout

        // Get all the view IDs
        val eventText = eventView.findViewById<TextView>(2131297875)
        val commentText = eventView.findViewById<TextView>(2131297252)
        val startText = eventView.findViewById<TextView>(2131297855)
        val eventTime = eventView.findViewById<TextView>(2131296800)
        val eventColor = event.scheduleColor.bgRgb.toColorInt()
        val timeContainer = eventView.findViewById<LinearLayout>(2131296892)
        val topTimeContainerParent = timeContainer.findViewById<LinearLayout>(2131296894)
        val bottomTimeContainerParent = timeContainer.findViewById<LinearLayout>(2131296893)
        val baseLayoutImage = eventView.findViewById<ImageView>(R.id.icon)
        // Only internal schedules carry a stamp. Bundled images are set right away, while URL
        // images are loaded by Picasso into the same view asynchronously.
        if (event is Schedule.Internal) {
            val stampResource = event.stampResource
            when (stampResource) {
                is Schedule.Image.BundleImage -> {
                    baseLayoutImage.setImageDrawable(stampResource.drawableOf(context))
                    baseLayoutImage.visibility = View.VISIBLE
                }

                is Schedule.Image.UrlImage -> {
                    com.squareup.picasso.Picasso.get()
                        .load(stampResource.url.toString())
                        .into(baseLayoutImage)
                }

                else -> {
                }
            }
        }

        val locationNameView = eventView.findViewById<TextView>(2131297219)
        val person = eventView.findViewById<ImageView>(2131297220)
        val resolveLocationName = event.resolveLocationName(determineMelleRexLayout)

        // A null or empty location hides both the person icon and the location text.
        if (!resolveLocationName.isNullOrEmpty()) {
            person.visibility = View.VISIBLE
            locationNameView.text = resolveLocationName
        } else {
            person.visibility = View.GONE
            locationNameView.visibility = View.GONE
        }

        val endDate = event.time.toEndTime()
        val startDate = event.time.toStartTime()

        // Tint the top edge when the schedule started before the target date
        if (targetDate.compareSeconds(startDate) > 0) {
            topTimeContainerParent.background = tintedBackground(context, eventColor)
        } else {
            topTimeContainerParent.setBackgroundColor(eventColor)
        }

        // Tint the bottom edge when the schedule goes on past the target date
        val tomorrowDate = Unixtime.fromMillis(Calendar.getInstance().apply {
            timeInMillis = targetDate.millis
            add(Calendar.DAY_OF_MONTH, 1)
        }.timeInMillis)

        if (tomorrowDate.compareSeconds(endDate) < 0) {
            bottomTimeContainerParent.background = tintedBackground(context, eventColor)
        } else {
            bottomTimeContainerParent.setBackgroundColor(eventColor)
        }
        eventText.text = event.summary.value

        if (event.shouldShowMelleRex(determineMelleRexLayout)) {
            commentText.text = event.comment?.value
        } else {
            commentText.visibility = View.GONE
        }

        // All-day events show the bottom night effect and hide the bottom layout. INVISIBLE rather
        // than GONE keeps the space of the hidden parts, so rows stay aligned.
        if (event.time.isAllDay) {
            val parent = eventView.findViewById<LinearLayout>(2131296578)
            val bottomNightEffect = eventView.findViewById<LinearLayout>(2131296577)
            val bottomLayoutParent = eventView.findViewById<LinearLayout>(2131296598)
            val topLayoutParent = eventView.findViewById<LinearLayout>(2131296579)

            bottomNightEffect.visibility = View.VISIBLE
            bottomLayoutParent.visibility = View.GONE

            if (targetDate.compareSeconds(startDate) <= 0) {
                topLayoutParent.visibility = View.INVISIBLE
            }
            if (tomorrowDate.compareSeconds(endDate) > 0) {
                parent.visibility = View.INVISIBLE
            }
        } else if (targetDate.compareSeconds(startDate) > 0 &&
            tomorrowDate.compareSeconds(endDate) < 0) {
            val parent = eventView.findViewById<LinearLayout>(2131296578)
            val bottomNightEffect = eventView.findViewById<LinearLayout>(2131296577)
            val bottomLayoutParent = eventView.findViewById<LinearLayout>(2131296598)
            val topLayoutParent = eventView.findViewById<LinearLayout>(2131296579)

            bottomNightEffect.visibility = View.VISIBLE
            bottomLayoutParent.visibility = View.GONE

            if (targetDate.compareSeconds(startDate) <= 0) {
                topLayoutParent.visibility = View.INVISIBLE
            }
            if (tomorrowDate.compareSeconds(endDate) > 0) {
                parent.visibility = View.INVISIBLE
            }
        } else if (targetDate.compareSeconds(startDate) > 0) {
            startText.visibility = View.GONE
            eventTime.text = DateUtil.formatTime(endDate.millis)

            val endTimeIcon = eventView.findViewById<ImageView>(2131298160)
            endTimeIcon.visibility = View.VISIBLE
        } else if (tomorrowDate.compareSeconds(endDate) < 0) {
            startText.text = DateUtil.formatTime(startDate.millis)
            eventTime.visibility = View.GONE

            val startTimeIcon = eventView.findViewById<ImageView>(2131298159)
            startTimeIcon.visibility = View.VISIBLE
        } else {
            startText.text = DateUtil.formatTime(startDate.millis)
            eventTime.text = DateUtil.formatTime(endDate.millis)
        }

        eventView.setOnClickListener {
            onEventClick.invoke(event)
        }

        return eventView
    }

    /**
     * Maps each DayType to a colour resource. As a when expression it must cover every DayType to
     * compile.
     */
    private fun colorFor(dayType: DayType) = when (dayType) {
        DayType.SATURDAY -> ContextCompat.getColor(rootView.context, 2131099700)
        DayType.HOLIDAY -> ContextCompat.getColor(rootView.context, 2131099702)
        DayType.NORMAL -> ContextCompat.getColor(rootView.context, 2131099694)
    }

    /**
     * mutate before setting the filter so other drawables from the same resource keep their look.
     * SRC_OUT blends the colour with the drawable's alpha. The result is null when the resource
     * cannot be loaded.
     */
    private fun tintedBackground(context: Context, @ColorInt colorInt: Int): Drawable? {
        return ContextCompat.getDrawable(
            context, 2131231901
        )?.apply {
            mutate().colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                colorInt,
                BlendModeCompat.SRC_OUT
            )
        }
    }

    companion object Factory {
        /**
         * Inflates with the parent for layout params but with attachToRoot false, because
         * RecyclerView attaches item views itself.
         */
        fun create(context: Context, parent: ViewGroup): DayViewHolder {
            val itemView = LayoutInflater.from(context).inflate(
                2131493256,
                parent,
                false
            )
            return DayViewHolder(itemView)
        }
    }
}
