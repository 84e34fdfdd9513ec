/*
 * Lets the user edit a schedule's repeat rule. Four tabs (daily, weekly, monthly, yearly) switch
 * between fragments held by a RecurrenceFragmentCache, and the visible fragment edits the rule
 * through the RecurrenceEditorHost methods. The working rule lives in currentRecurrence; each
 * setRecurrenceEditor call turns it into a Recurrence with the kept exceptIds and shows its
 * formatted text in the label. onCreate reads the base time and starting rule from the intent or
 * from saved state, and onResume builds the fragments only on a fresh start. finish always returns
 * the current rule with RESULT_OK under REQUEST_NAME_RECURRENCE.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence

import app.analytics.ScreenName
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.calendar.api.WidgetUpdater
import app.calendar.model.Unixtime
import app.schedule.recurrence.RecurrenceEditorHost
import app.recurrence2.RecurrenceFormatter
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import app.reminder.model.Recurrence

class RecurrenceSettingActivity : ToolbarActivity(), RecurrenceEditorHost {

    /**
     * The declaration order of these values is the order in which showRecurrenceFragment adds the
     * fragments.
     */
    enum class Frequency {
        DAILY, WEEKLY, MONTHLY, YEARLY;

        companion object Converter {
            /**
             * Picks the tab shown first for an existing rule; RuleBased, Unsupported and null all
             * open on DAILY, so a schedule with no rule starts on the daily tab.
             */
            fun fromRecurrence(recurrence: Recurrence?): Frequency {
                return when(recurrence) {
                    is Recurrence.Daily -> DAILY
                    is Recurrence.Weekly -> WEEKLY
                    is Recurrence.Monthly -> MONTHLY
                    is Recurrence.Yearly -> YEARLY
                    is Recurrence.RuleBased -> DAILY
                    is Recurrence.Unsupported -> DAILY
                    null -> DAILY
                }
            }
        }
    }

    companion object {

        /**
         * 繰り返し設定画面へ遷移するIntentを作成する
         *
         * @param context Context
         * @return Intent
         */
        fun createIntent(context: Context, selectTime: Schedule.Time, recurrence: Recurrence?): Intent {
            // Both extras are read back with getSerializableExtra in onCreate; recurrence may be
            // null.
            val i = Intent(context, RecurrenceSettingActivity::class.java)
            i.putExtra(EXTRA_NAME_SELECT_TIME, selectTime)
            i.putExtra(EXTRA_NAME_RECURRENCE, recurrence)

            return i
        }

        // Bundle key
        private const val OUT_STATE_KEY_SELECT_TIME = "out_state_key_select_time"
        /**
         * Keys used by onSaveInstanceState; the rule saved under this key is the edited one, not
         * the starting one.
         */
        private const val OUT_STATE_KEY_RECURRENCE = "out_state_key_recurrence"

        // Intent
        /** 予定日・終日(繰り返しの基準日) */
        private const val EXTRA_NAME_SELECT_TIME = "extra_name_select_time"
        private const val EXTRA_NAME_RECURRENCE = "extra_name_recurrence"
        const val REQUEST_NAME_RECURRENCE = "request_name_recurrence"
    }

    /**
     * Variables
     */
    private val lazyComponent = lazy { AppComponentFactory.createCalendarRepository(application) }
    private val component: WidgetUpdater by lazyComponent
    private lateinit var textViewLabel: TextView
    private lateinit var textViewDaily: TextView
    private lateinit var textViewWeekly: TextView
    private lateinit var textViewMonthly: TextView
    private lateinit var textViewYearly: TextView
    /**
     * The starting rule from the intent or saved state; onResume reads it, and edits never change
     * it.
     */
    private var recurrence: Recurrence? = null
    /**
     * Separates the first resume after onCreate from a resume after onRestart, so returning from
     * another screen does not rebuild the fragments and reset edits.
     */
    private var restarted: Boolean = false
    /**
     * Exception times taken from the starting rule and carried into every Recurrence built from
     * the editor.
     */
    private lateinit var exceptIds: List<Unixtime>

    private lateinit var selectTime: Schedule.Time
    private lateinit var fragmentContainer: RecurrenceFragmentCache

    /**
     * Assigned only in onResume and selectItem; dispatchTouchEvent reads it to find the visible
     * fragment.
     */
    private lateinit var selectedItem: Frequency

    /**
     * Placeholder of daily, interval one and no limit until onResume replaces it with
     * RecurrenceEditor.from(recurrence).
     */
    private var currentRecurrence: RecurrenceEditor = RecurrenceEditor.Daily(
        Recurrence.Interval.one(),
        Recurrence.Limit.none()
    )

    /**
     * ListenerMethods
     */

    private fun onDailyClick(view: View) {
        selectItem(Frequency.DAILY)
    }

    private fun onWeeklyClick(view: View) {
        selectItem(Frequency.WEEKLY)
    }

    private fun onMonthlyClick(view: View) {
        selectItem(Frequency.MONTHLY)
    }

     private fun onYearlyClick(view: View) {
        selectItem(Frequency.YEARLY)
    }

    /**
     * PrivateMethods
     */

    private fun selectTab(frequency: Frequency) {
        // All four are cleared first so exactly one tab is selected, which drives the colour state
        // list set in applyTheme.
        listOf(textViewDaily, textViewWeekly, textViewMonthly, textViewYearly).forEach { it.isSelected = false }

        val current = when (frequency) {
            Frequency.DAILY -> textViewDaily
            Frequency.WEEKLY -> textViewWeekly
            Frequency.MONTHLY -> textViewMonthly
            Frequency.YEARLY -> textViewYearly
        }
        current.isSelected = true
    }

    private fun showRecurrenceFragment(frequency: Frequency) {
        val transaction = supportFragmentManager.beginTransaction()

        // 既存
        supportFragmentManager.fragments.forEach {
            transaction.remove(it)
        }

        // 新規
        Frequency.values().forEach {
            val fragment = fragmentContainer.fragmentFor(it)

            transaction.add(jp.co.weltalin.android.customlog.R.id.container, fragment, it.name)

            if (frequency != it) {
                transaction.hide(fragment)
            }
        }

        transaction.commit()
    }

    private fun applyTheme() {

        // Selected tabs get white text and unselected tabs the accent colour; the states are
        // matched in order, so state_selected must come first.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_selected)
            ),
            intArrayOf(
                ContextCompat.getColor(applicationContext, R.color.white),
                ThemeManager.getAccentColor(applicationContext)
            )
        )

        listOf(textViewDaily, textViewWeekly, textViewMonthly, textViewYearly).forEach {
            it.setTextColor(colorStateList)
        }

        textViewDaily.background = ThemeManager.createCornerStateDrawable(applicationContext, 1)
        textViewWeekly.background = ThemeManager.createCornerStateDrawable(applicationContext, 0)
        textViewMonthly.background = ThemeManager.createCornerStateDrawable(applicationContext, 0)
        textViewYearly.background = ThemeManager.createCornerStateDrawable(applicationContext, 2)
    }

    private fun selectItem(frequency: Frequency) {
        selectTab(frequency)
        selectedItem = frequency

        val transaction = supportFragmentManager.beginTransaction()

        // Hides every cached fragment, not only the previous one, then shows the target; refresh
        // runs right after the commit is scheduled.
        fragmentContainer.fragments.forEach {
            transaction.hide(it)
        }

        val target = fragmentContainer.fragmentFor(frequency)
        transaction.show(target).commit()

        target.refresh()
    }

    /**
     * PublicMethods
     */

    /**
     * 内部的な繰り返し設定を取得する
     */
    override fun getRecurrenceEditor(): RecurrenceEditor = currentRecurrence

    /**
     * 内部の繰り返し設定を更新する
     */
    override fun setRecurrenceEditor(value: RecurrenceEditor) {
        // Builds the full rule with the kept exception times and formats it against the start time
        // and time zone of selectTime before storing the editor.
        val recurrence = value.toRecurrence(exceptIds)
        textViewLabel.text = RecurrenceFormatter.formatRecurrence(recurrence, selectTime.startTime, selectTime.startTimeZone)
        currentRecurrence = value
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // On a touch-down while some view has focus, the visible fragment gets the touch point to
        // decide on hiding the keyboard; the event is passed on in every case.
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus == null) {
                return super.dispatchTouchEvent(event)
            }
            else {
                val target = fragmentContainer.fragmentFor(selectedItem)
                target.hideKeyboardOnTouch(event.x.toInt(), event.y.toInt())
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun finish() {
        // Every path that ends in finish returns RESULT_OK with the editor's current rule, so
        // leaving the screen always counts as confirming.
        val i = Intent()
        i.putExtra(REQUEST_NAME_RECURRENCE, currentRecurrence.toRecurrence(exceptIds))

        setResult(Activity.RESULT_OK, i)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.setWidgetData(ScreenName.SCHEDULE_EDIT_RECURRENCE_SETTING)

        setContentView(R.layout.activity_recurrence_setting)
        setToolbar(applicationContext.resources.getString(R.string.schedule_detail_recurrence))
        setBackBtn()

        // A fresh start reads from the intent. After recreation the bundle holds the edited rule,
        // so edits survive, for example across a rotation.
        if (savedInstanceState == null) {
            selectTime = intent.getSerializableExtra(EXTRA_NAME_SELECT_TIME) as Schedule.Time
            recurrence = (intent.getSerializableExtra(EXTRA_NAME_RECURRENCE) as Recurrence?)
        } else {
            selectTime = savedInstanceState.getSerializable(OUT_STATE_KEY_SELECT_TIME) as Schedule.Time
            recurrence = (savedInstanceState.getSerializable(OUT_STATE_KEY_RECURRENCE) as Recurrence?)
        }

        textViewLabel = findViewById(R.id.textView_label)
        textViewDaily = findViewById(R.id.textView_daily)
        textViewWeekly = findViewById(R.id.textView_weekly)
        textViewMonthly = findViewById(R.id.textView_monthly)
        textViewYearly = findViewById(R.id.textView_yearly)

        // Empty list when there is no starting rule.
        exceptIds = recurrence?.exceptIds ?: listOf()

        // Fragment
        fragmentContainer = RecurrenceFragmentCache(selectTime)

        applyTheme()

        textViewDaily.setOnClickListener { onDailyClick(it) }
        textViewWeekly.setOnClickListener { onWeeklyClick(it) }
        textViewMonthly.setOnClickListener { onMonthlyClick(it) }
        textViewYearly.setOnClickListener { onYearlyClick(it) }

        restarted = false
    }

    override fun onRestart() {
        super.onRestart()
        restarted = true
    }

    override fun onResume() {
        super.onResume()
        component.refreshWidget()

        // After recreation, onCreate has reset restarted to false, so this block rebuilds the
        // editor from the saved rule, which was currentRecurrence at save time.
        if (!restarted) {
            setRecurrenceEditor(RecurrenceEditor.from(recurrence))

            val frequency = Frequency.fromRecurrence(recurrence)
            showRecurrenceFragment(frequency)
            selectTab(frequency)
            selectedItem = frequency
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(OUT_STATE_KEY_SELECT_TIME, selectTime)
        // The edited rule is saved, not the starting one, so onCreate restores the user's changes.
        outState.putSerializable(OUT_STATE_KEY_RECURRENCE, currentRecurrence.toRecurrence(exceptIds))

        super.onSaveInstanceState(outState)
    }

}
