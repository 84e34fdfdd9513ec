/*
 * Shows a developer screen that lists sample reservation genres and, on a tap, saves a sample
 * event for that genre. onCreate gets the repositories and scheduler provider, then gives
 * scheduleService and schedulerProvider to MelleRexAdapter, which handles every click. A tap picks
 * a title and a JSON detail payload for the row's genre. It then loads the folder on the io
 * scheduler and, for an internal folder, calls createEvent on io. Each outcome is reported by a
 * toast on the main scheduler.
 */
package jp.co.weltalin.android.ycalendar.develop

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.calendar.data.CalendarRepository
import app.calendar.data2.CalendarDao
import jp.co.weltalin.android.ycalendar.ApiProvider
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import schedule.factory.ScheduleFactory
import schedule.service.ScheduleRepository
import scheduler.SchedulerProvider

// 開発者機能としてのSmartUx Creator
class DevelopNewMelleRexCreatorActivity : ToolbarActivity() {

    /**
     * Each of these is assigned in onCreate, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scheduleStore: CalendarDao
    private lateinit var calendarStore: CalendarRepository
    private lateinit var scheduleService: ScheduleRepository
    private lateinit var schedulerProvider: SchedulerProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_develop_new_smart_ux_creator)
        scheduleStore = ApiProvider.getSecureStore(applicationContext)
        calendarStore = ApiProvider.getNormalDao(applicationContext)
        scheduleService = ServiceProvider.createAdModule(application)
        schedulerProvider = PresenterFactory.createDefaultClock()
        setToolbar(resources.getString(R.string.develop_workManager))
        setBackBtn()
        // genre_list must exist in the layout set above, or setting the adapter fails.
        val genreList = findViewById<RecyclerView>(R.id.genre_list)
        // values() returns constants in declaration order, so the on-screen row order follows the
        // enum, and adding a constant adds a row.
        val list = Genre2.values()
        genreList.adapter = MelleRexAdapter(list.map { MelleRexAdapter.Item(it) }, applicationContext, scheduleService, schedulerProvider)
    }

    /**
     * Binds one row per Item and saves a sample event through scheduleService when the row is
     * tapped. items is fixed at construction and never changed here, so no notify calls are
     * needed.
     */
    class MelleRexAdapter(
        private val items: List<Item>,
        private val context: Context,
        private val scheduleService: ScheduleRepository,
        private val schedulerProvider: SchedulerProvider
    ) : RecyclerView.Adapter<MelleRexAdapter.ViewHolder>() {

        /**
         * Wraps one Genre2. The row label is the constant's name, e.g. GENRE_TRAIN is shown as
         * "GENRE_TRAIN".
         */
        data class Item(val value: Genre2)

        data class ViewHolder(val view: View): RecyclerView.ViewHolder(view) {
            /**
             * Looked up once when the holder is created, so rebinding reuses it;
             * item_develop_smart_ux must contain textView.
             */
            val textView = view.findViewById<TextView>(R.id.textView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is still
            // passed so the row's layout params resolve against it.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_develop_smart_ux, parent, false)
            return ViewHolder(view)
        }

        /**
         * Runs on every bind of a recycled holder, so the label and the click listener are both
         * replaced. The listener captures this position's item, so a reused row never saves the
         * previous genre.
         */
        override fun onBindViewHolder(vh: ViewHolder, i: Int) {
            val item = items[i]

            vh.textView.text = item.value.name

            // Each tap starts a fresh folder lookup and, for an internal folder, a new createEvent
            // call, so tapping twice submits two events.
            vh.view.setOnClickListener{
                val title: String
                val detail: String

                // Both vals are assigned in every branch. A new Genre2 constant without a branch
                // here leaves them unassigned, and the code stops compiling.
                when(item.value) {
                    Genre2.GENRE_TRAIN -> {
                        title = "トレインSmartUx予定"
                        // Each payload keys its body by genre and adds a meta block with source,
                        // genre, service, extractedProperties and version 1. This train sample
                        // also includes cancelLimit.
                        detail = """{"detail":{"train":{"departureStation":"東京","arrivalStation":"名古屋","seatType":"普通　禁煙","seat":"4号車5番E席","price":"10,110円","cancelLimit":"20200720T200000+0900"}},"meta":{"source":"mail","genre":"train","service":"EX_RSV","serviceId":"sample+uid+001","extractedProperties":["arrivalStation","departureStation","price","seat","seatType"],"version":1}}"""
                    }
                    Genre2.GENRE_GOURMET -> {
                        title = "グルメSmartUx予定(Cancelなし)"
                        detail = """{"detail":{"gourmet":{"menu":"ゆったり150分飲み放題付き♪【わいわい！スマイルコース】3,000円(税抜)【2.5時間】","numberOfPeople":"5名様","price":"3,000円","phone":"05058161234"}},"meta":{"source":"mail","genre":"gourmet","service":"HOTPEPPER_GRM","serviceId":"sample+uid+002","extractedProperties":["menu","numberOfPeople","phone","price"],"version":1}}"""
                    }
                    Genre2.GENRE_GOURMET_WITH_CANCEL_LIMIT -> {
                        title = "グルメSmartUx予定(Cancelあり)"
                        // Matches the gourmet sample above plus cancelLimit inside the gourmet
                        // object. Meta is unchanged, so both rows share one serviceId.
                        detail = """{"detail":{"gourmet":{"menu":"ゆったり150分飲み放題付き♪【わいわい！スマイルコース】3,000円(税抜)【2.5時間】","numberOfPeople":"5名様","price":"3,000円","phone":"05058161234","cancelLimit":"20201231T200000+0900"}},"meta":{"source":"mail","genre":"gourmet","service":"HOTPEPPER_GRM","serviceId":"sample+uid+002","extractedProperties":["menu","numberOfPeople","phone","price"],"version":1}}"""
                    }
                    Genre2.GENRE_BEAUTY -> {
                        title = "美容SmartUx予定(Cancelなし)"
                        detail = """{"detail":{"beauty":{"store":"ブラジリアンワックス脱毛サロン　Ｌｕｌａ 横浜","menu":"【女性】ワックス脱毛　VIO（オールオフ）＋保湿ジェル仕上げ","stylist":"山田","price":"3,250円","phone":"0456205315"}},"meta":{"source":"mail","genre":"beauty","service":"HOTPEPPER_BTY","serviceId":"sample+uid+003","extractedProperties":["menu","phone","price","store","stylist"],"version":1}}"""
                    }
                    Genre2.GENRE_BEAUTY_WITH_CANCEL_LIMIT -> {
                        title = "美容SmartUx予定(Cancelあり)"
                        // Same pairing as gourmet: the beauty body above plus cancelLimit, with
                        // identical meta.
                        detail = """{"detail":{"beauty":{"store":"ブラジリアンワックス脱毛サロン　Ｌｕｌａ 横浜","menu":"【女性】ワックス脱毛　VIO（オールオフ）＋保湿ジェル仕上げ","stylist":"山田","price":"3,250円","phone":"0456205315","cancelLimit":"20201231T200000+0900"}},"meta":{"source":"mail","genre":"beauty","service":"HOTPEPPER_BTY","serviceId":"sample+uid+003","extractedProperties":["menu","phone","price","store","stylist"],"version":1}}"""
                    }
                    Genre2.GENRE_TRAVEL -> {
                        title = "トラベルSmartUx予定"
                        detail = """{"detail":{"travel":{"phone":"0198252011","payment":"オンラインカード決済※予約時の宿泊代金は楽天トラベルサイト上にてカード決済されます","price":"55,260円","checkin":"15:30"}},"meta":{"source":"mail","genre":"travel","service":"TRAVEL_RAKUTEN","serviceId":"sample+uid+004","extractedProperties":["checkin","payment","phone","price"],"version":1}}"""
                    }
                    Genre2.GENRE_DP -> {
                        title = "DP SmartUx予定"
                        detail = """{"detail":{"dp":{"reservationNumber":"RA32458624351562916","payment":"カード決済 （後から）","price":"198,200 円"}},"meta":{"source":"mail","genre":"dp","service":"TL_RAKUTEN_DP_DOM_ANA","serviceId":"sample+uid+20200108+travel001","extractedProperties":["payment","price","reservationNumber"],"version":1}}"""
                    }
                    Genre2.GENRE_YAMATO -> {
                        title = "Yamato SmartUx予定"
                        // Delivery samples use source "delivery" and carry no serviceId in meta,
                        // unlike the mail-sourced samples.
                        detail = """{"detail":{"delivery":{"item":"食品","service":"クール宅急便","price":"1,660円"}},"meta":{"source":"delivery","genre":"delivery","service":"yamato","extractedProperties":["item","service","price"],"version":1}}"""
                    }
                    Genre2.GENRE_SAGAWA -> {
                        title = "Sagawa SmartUx予定"
                        detail = """{"detail":{"delivery":{"item":"食品","service":"クール宅急便"}},"meta":{"source":"delivery","genre":"delivery","service":"sagawa","extractedProperties":["item","service"],"version":1}}"""
                    }
                    Genre2.GENRE_UNSUPPORTED -> {
                        title = "Unsupported SmartUx予定"
                        // Reuses the delivery body but sets genre to "unsupported", a value no
                        // other row sends.
                        detail = """{"detail":{"delivery":{"item":"食品","service":"クール宅急便"}},"meta":{"source":"delivery","genre":"unsupported","service":"test","extractedProperties":["item","service"],"version":1}}"""
                    }
                }

                // Both the getFolder chain and the createEvent chain below switch to the main
                // scheduler before their toasts.
                val folderSingle = scheduleService.getFolder().subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.main())
                // Only the two Folder types checked below get a reaction, so a folder of any other
                // type ends with no toast.
                folderSingle.subscribe({ folder ->
                    if (folder is Folder.InternalFolder) {
                        // The event is built in the main-scheduler callback from the title and
                        // detail chosen by the when above.
                        val createdEvent = ScheduleFactory.createEvent(folder, false, AppComponentFactory.createLogRepository(), title, detail)
                        scheduleService.createEvent(createdEvent)
                            .subscribeOn(schedulerProvider.io())
                            .observeOn(schedulerProvider.main())
                            .subscribe(
                                { Toast.makeText(context, "完了", Toast.LENGTH_SHORT).show() },
                                { Toast.makeText(context, "予定の保存に失敗", Toast.LENGTH_SHORT).show() }
                            )
                    } else if (folder is Folder.ExternalFolder) {
                        // External folders are rejected before any event is built, so nothing is
                        // saved.
                        Toast.makeText(context, "外部カレンダーは未対応", Toast.LENGTH_SHORT).show()
                    }
                }, {
                    // Any error from getFolder lands here, whatever its cause, and no event is
                    // attempted.
                    Toast.makeText(context, "デフォルトのフォルダーが存在しない", Toast.LENGTH_SHORT).show()
                })
            }
        }
    }

    /**
     * Constant names are the row labels, so renaming one changes the visible text. Declaration
     * order sets the list order.
     */
    enum class Genre2 {
        GENRE_TRAIN,
        GENRE_GOURMET,
        GENRE_GOURMET_WITH_CANCEL_LIMIT,
        GENRE_BEAUTY,
        GENRE_BEAUTY_WITH_CANCEL_LIMIT,
        GENRE_TRAVEL,
        GENRE_DP,
        GENRE_YAMATO,
        GENRE_SAGAWA,
        GENRE_UNSUPPORTED,
    }
}
