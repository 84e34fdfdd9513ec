/*
 * Shows the detail screen for one schedule. onCreate reads the event key and the transition source
 * from the launching intent's extras, builds the presenter and asks it to load the event. The
 * presenter then calls back either a show method, which places its own fragment type in the single
 * detail container, or an error method, which shows a toast and finishes. The hosted fragments
 * report back through onDetailAction and startEditForResult. The result intent carries a
 * ButtonAction value under the finish-by key, which callers test with isEditResult, and the
 * companion builds the launch intents so the extra keys stay private.
 */
package jp.co.weltalin.android.ycalendar.schedule.detail

import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.schedule.detail2.ScheduleDetailAdFragment
import app.tracking.SensBeaconLogger
import beauty.ScheduleDetailBeautyFragment
import delivery.DeliveryScheduleDetailFragment
import io.reactivex.disposables.Disposable
import dp.DpScheduleDetailFragment
import app.schedule.detail.ScheduleDetailFragment
import util.booleanToInt
import app.schedule.gourmet.GourmetDetailFragment
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.common.CalendarAppException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.schedule.detail.BaseScheduleDetailFragment.ButtonAction
import jp.co.weltalin.android.ycalendar.schedule.detail.BaseScheduleDetailFragment.ScheduleDetailListener
import jp.co.weltalin.android.ycalendar.schedule.mellerex.DetermineMelleRexLayoutImpl
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import app.schedule.log.ScheduleDetailLogger
import app.schedule.log.ScheduleDetailPresenter
import app.schedule.log.MelleRexDetailPresenter
import app.schedule.log.MelleRexDetailView
import train.TrainScheduleDetailFragment
import app.traveldetail.TravelDetailFragment

class ScheduleDetailActivity : ToolbarActivity(), ScheduleDetailListener, MelleRexDetailView,
    ScheduleDetailLogger {

    private lateinit var presenter: ScheduleDetailPresenter
    /**
     * Set in onCreate before loadEvent runs. Every show method passes it to its fragment, so a
     * callback that arrived before the assignment would throw as an uninitialized lateinit.
     */
    private lateinit var transitionFrom: TransitionSource

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_detail)

        //PV計測の設定
        shouldSendPVAuto = false
        shouldSendPV = false

        val determineMelleRexLayout = DetermineMelleRexLayoutImpl()
        // The activity itself fills both of the first two arguments, because it implements both
        // MelleRexDetailView and ScheduleDetailLogger.
        presenter = MelleRexDetailPresenter(this, this, ServiceProvider.createAdModule(application), determineMelleRexLayout)

        // A missing bundle and a missing extra both give null here and fall back to Other. An
        // unknown string also becomes Other through fromValue.
        val transitionFromValue = intent.extras?.getString(EXTRA_KEY_TRANSITION_FROM)
        transitionFrom = transitionFromValue?.let {
            TransitionSource.fromValue(it)
        } ?: TransitionSource.Other

        // The safe cast gives null both when the extra is absent and when it holds another type,
        // and either case takes the error path below.
        val eventReference = intent.extras?.getSerializable(EXTRA_EVENT_UNIQUE_KEY) as? EventReference
        // Without a key nothing can be loaded. The loss is reported and logged, the user sees a
        // toast, and the screen closes before the presenter is asked for anything.
        if (eventReference == null) {
            val exp = CalendarAppException("EventUniqueKey was lost from intent.")
            ErrorReporter.report(exp)
            EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.SCHEDULE_DETAIL_ACTIVITY_NOT_EXISTS_EVENT_UNIQUE_KEY_IN_INTENT, throwable = exp)
            Toast.makeText(this, R.string.error_loading_event_detail, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        presenter.loadEvent(eventReference)
    }

    override fun setDisposable(disposable: Disposable) {
        clearDisposableOnDestroy(disposable)
    }

    /**
     * Every show method follows the same pattern: it looks up a fragment by its own tag, and only
     * when none is found does it create one and replace the container's content. After a
     * recreation the fragment restored by the FragmentManager is found by its tag and kept rather
     * than rebuilt. A call to a different show method replaces whatever fragment held the
     * container before.
     */
    override fun showBasicLayout(event: Schedule) {
        val fragmentTag = "tag_basic_schedule"
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as ScheduleDetailAdFragment?
        if (fragment == null) {
            fragment = ScheduleDetailAdFragment.newInstance(event, transitionFrom)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_schedule_detail, fragment, fragmentTag).commit()
        }
    }

    override fun showMelleRexLayoutForBeauty(event: Schedule) {
        val fragmentTag = "tag_beauty_schedule"
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as ScheduleDetailBeautyFragment?
        if (fragment == null) {
            fragment = ScheduleDetailBeautyFragment.newInstance(event, transitionFrom)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_schedule_detail, fragment, fragmentTag).commit()
        }
    }

    override fun showMelleRexLayoutForGourmet(event: Schedule) {
        val fragmentTag = "tag_gourmet_schedule"
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as GourmetDetailFragment?
        if (fragment == null) {
            fragment = GourmetDetailFragment.newInstance(event, transitionFrom)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_schedule_detail, fragment, fragmentTag).commit()
        }
    }

    override fun showMelleRexLayoutForTravel(event: Schedule) {
        val fragmentTag = "tag_travel_schedule"
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as TravelDetailFragment?
        if (fragment == null) {
            fragment = TravelDetailFragment.newInstance(event, transitionFrom)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_schedule_detail, fragment, fragmentTag).commit()
        }
    }

    override fun showMelleRexLayoutForDelivery(event: Schedule) {
        val fragmentTag = "tag_delivery_schedule"
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as DeliveryScheduleDetailFragment?
        if (fragment == null) {
            fragment =  DeliveryScheduleDetailFragment.newInstance(event, transitionFrom)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_schedule_detail, fragment, fragmentTag).commit()
        }
    }

    /**
     * Sports events use the generic ScheduleDetailFragment under the event-calendar tag instead of
     * a type-specific fragment.
     */
    override fun showMelleRexLayoutForSports(event: Schedule) {
        val fragmentTag = "tag_event_calendar_schedule"
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as ScheduleDetailFragment?
        if (fragment == null) {
            fragment = ScheduleDetailFragment.newInstance(event, transitionFrom)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_schedule_detail, fragment, fragmentTag).commit()
        }
    }

    override fun showMelleRexLayoutForDp(event: Schedule) {
        val fragmentTag = "tag_dp_schedule"
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as DpScheduleDetailFragment?
        if (fragment == null) {
            fragment = DpScheduleDetailFragment.newInstance(event, transitionFrom)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_schedule_detail, fragment, fragmentTag).commit()
        }
    }

    override fun showMelleRexLayoutForTrain(event: Schedule) {
        val fragmentTag = "tag_train_schedule"
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as TrainScheduleDetailFragment?
        if (fragment == null) {
            fragment = TrainScheduleDetailFragment.newInstance(event, transitionFrom)
            supportFragmentManager.beginTransaction().replace(R.id.fragment_schedule_detail, fragment, fragmentTag).commit()
        }
    }

    /**
     * A load failure and a cancelled subscription end the same way, with the same error toast
     * followed by closing the screen.
     */
    override fun showMelleRexLoadError() {
        Toast.makeText(this@ScheduleDetailActivity, R.string.error_loading_event_detail, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun showSubscriptionCancelled() {
        Toast.makeText(this@ScheduleDetailActivity, R.string.error_loading_event_detail, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * A cancelled action sets no result, so the caller keeps the default RESULT_CANCELED. Any
     * other code is returned with the action recorded under the finish-by key, and the screen
     * closes in either case.
     */
    override fun onDetailAction(resultCode: Int, reason: ButtonAction) {
        if (resultCode != RESULT_CANCELED) {
            setResult(resultCode, buildResultIntent(reason, null))
        }
        finish()
    }

    /**
     * The edit screen is started from the activity, so its result arrives in onActivityResult here
     * and not in the fragment.
     */
    override fun startEditForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 編集誘導して編集が完了した場合は編集完了としてresultを返す
        when (requestCode) {
            // Only this request code with RESULT_OK closes the screen; other codes and a cancelled
            // edit leave it open. The edit screen's extras are merged into the result next to the
            // Edit action.
            REQ_CODE_EDIT -> {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, buildResultIntent(ButtonAction.Edit, data?.extras))
                    finish()
                }
            }
        }
    }

    override fun updateTheme() { /* 何も処理をしない */ }

    /** 本画面に遷移した経緯を管理する */
    enum class TransitionSource(val value: String) {
        InvalidDataList("invalid_data_list"),
        Other("other");

        companion object {
            /**
             * Matches on the stored string. For example, "invalid_data_list" gives
             * InvalidDataList, while any unknown value gives Other instead of throwing.
             */
            fun fromValue(value: String): TransitionSource {
                return values().firstOrNull { it.value == value } ?: Other
            }
        }
    }

    /**
     * The flag goes through booleanToInt and is sent in string form under the STAT key.
     */
    override fun logHasFolder(hasFolder: Boolean) {
        // LINE共有カレンダーの予定表示を統計ログとして送信する
        EventLogger.sendSingleValueEvent(EventCode.ActionCode.SCHEDULE_DETAIL_SHOW_LINE_SHARED_CALENDAR_EVENT, EventKey.STAT, hasFolder.booleanToInt().toString())
    }

    /**
     * The reason is appended after a leading underscore, so a reason "x" is counted as "_x".
     */
    override fun logBasicLayoutReason(reason: String) {
        SensBeaconLogger.logExecuteCountValue(CustomLoggerEventManager.DEBUG_EXECUTE_COUNT.SMART_UX_SHOW_DEFAULT_DETAIL, "_$reason")
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, event: Schedule): Intent {
            // Only the event's reference goes into the intent, not the Schedule itself; onCreate
            // hands it to the presenter to load. The source is left at its default, Other.
            val eventUniqueKey = EventReference.fromEvent(event)

            return createIntentWithSource(context, eventUniqueKey)
        }

        /** The older month screen's detail of one of its items: the app's schedule it shows. */
        @JvmStatic
        fun createIntent(context: Context, item: jp.co.weltalin.android.ycalendar.schedule.ScheduleItem): Intent =
            createIntent(context, requireNotNull(item.schedule))

        /**
         * Reads what a closed detail screen returned. Null data, a missing finish-by extra or any
         * action other than Edit all give false.
         */
        internal fun isEditResult(data: Intent?): Boolean {
            val buttonAction = data?.getStringExtra(EXTRA_KEY_FINISH_BY)?.let { ButtonAction.fromValue(it) }

            return buttonAction == ButtonAction.Edit
        }

        /** 無効データ一覧からの遷移用のIntentを生成する */
        internal fun createInvalidDataIntent(context: Context, event: Schedule): Intent {
            // Tagging the source as InvalidDataList is what later reaches each fragment through
            // transitionFrom.
            val eventReference = EventReference.fromEvent(event)

            return createIntentWithSource(context, eventReference, TransitionSource.InvalidDataList)
        }

        /** 予定のキーと遷移元をextrasで受け渡すIntentを生成する */
        internal fun createIntentWithSource(context: Context, eventUniqueKey: EventReference, source: TransitionSource = TransitionSource.Other): Intent {
            // The key travels as a Serializable extra and the source as its string value, which is
            // how onCreate reads them back.
            val intent = Intent(context, ScheduleDetailActivity::class.java)
            intent.putExtra(EXTRA_EVENT_UNIQUE_KEY, eventUniqueKey)
            intent.putExtra(EXTRA_KEY_TRANSITION_FROM, source.value)
            return intent
        }

        /**
         * The finish-by value is put first and the bundle's extras are merged after it, so an
         * equal key in the bundle would replace it.
         */
        private fun buildResultIntent(reason: ButtonAction, bundle: Bundle?): Intent = Intent().apply {
            putExtra(EXTRA_KEY_FINISH_BY, reason.value)
            if (bundle != null) putExtras(bundle)
        }

        private const val EXTRA_KEY_TRANSITION_FROM = "extra_key_transition_from"
        private const val EXTRA_EVENT_UNIQUE_KEY = "extra_event_unique_key"
        private const val EXTRA_KEY_FINISH_BY = "extra_key_finish_by"
        private const val REQ_CODE_EDIT = 1
    }
}
