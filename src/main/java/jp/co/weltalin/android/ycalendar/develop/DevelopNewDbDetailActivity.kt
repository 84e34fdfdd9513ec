/*
 * Reads every row of one chosen Table and shows each row's toString() text as a list entry, and
 * tapping an entry shows that text in a message dialog. The Table arrives through the intent built
 * by newIntent. onCreate gets two data sources and a scheduler provider before starting the read.
 * The read runs in a Single on the io scheduler, and its result is delivered on the ui scheduler
 * into a TextAdapter; failures are logged and shown in a dialog. The subscription is kept so that
 * onDestroy can cancel it.
 */
package jp.co.weltalin.android.ycalendar.develop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.MessageDialogs
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.ApiProvider
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import app.calendar.data.CalendarRepository
import scheduler.SchedulerProvider
import app.calendar.data2.CalendarDao

class DevelopNewDbDetailActivity : ToolbarActivity() {
    /**
     * Resolved lazily on first access, which happens inside the Single on the io thread. The cast
     * throws if the extra is missing or is not a Table, and that exception reaches the error
     * callback.
     */
    private val table by lazy { intent.getSerializableExtra(EXTRA_TABLE) as DevelopNewDbActivity.Table }

    companion object Launcher {
        private const val EXTRA_TABLE = "table"
        /**
         * The key written here is the one the table property reads back, so both must use
         * EXTRA_TABLE.
         */
        fun newIntent(context: Context, table: DevelopNewDbActivity.Table): Intent {
            return Intent(context, DevelopNewDbDetailActivity::class.java).apply {
                putExtra(EXTRA_TABLE, table)
            }
        }
    }

    private lateinit var schedulerProvider: SchedulerProvider
    private lateinit var secureDatabase: CalendarDao
    private lateinit var normalDatabase: CalendarRepository
    /**
     * Null until onCreate subscribes; it is kept only so onDestroy can dispose it.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_develop_new_db_detail)

        // All three must be assigned before the subscribe call below, because the Single body
        // reads them and lateinit properties throw if read unassigned.
        secureDatabase = ApiProvider.getSecureStore(applicationContext)
        normalDatabase = ApiProvider.getNormalDao(applicationContext)
        schedulerProvider = PresenterFactory.createDefaultClock()

        // Reads every row of the selected table and lists each one as text
        disposable = Single.create<List<TextAdapter.Item>> { emitter ->
            val items = mutableListOf<TextAdapter.Item>()
            // Exactly one branch runs, and it picks the source and query that supply the rows. The
            // first eight constants read from secureDatabase and the rest from normalDatabase.
            when (table) {
                DevelopNewDbActivity.Table.DIARY -> {
                    items += secureDatabase.getAllDays().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.EVENT -> {
                    items += secureDatabase.getAccounts().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.EVENT_HISTORY -> {
                    items += secureDatabase.getCalendars().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.FOLDER -> {
                    items += secureDatabase.getAllFolders().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.GRANTEE -> {
                    items += secureDatabase.getAttachments().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.RECURRENCE -> {
                    items += secureDatabase.getAttendees().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.REMIND -> {
                    items += secureDatabase.getCategories().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.SEARCH_HISTORY -> {
                    items += secureDatabase.getReminders().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.COLOR_MASTER -> {
                    // orEmpty turns a null result into an empty list, so the screen shows no rows
                    // instead of failing.
                    items += normalDatabase.getStamps().orEmpty().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.WIDGET_COLOR_MASTER -> {
                    items += normalDatabase.getColors().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.EVENT_CALENDAR_SERVICE_MASTER -> {
                    items += normalDatabase.getCalendars().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.EVENT_CALENDAR_GROUP_MASTER -> {
                    items += normalDatabase.getFolders().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.EVENT_CALENDAR_MASTER -> {
                    items += normalDatabase.getAccounts().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.STAMP_MASTER -> {
                    items += normalDatabase.getTasks().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.STAMP_CATEGORY_MASTER -> {
                    items += normalDatabase.getNotifications().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.STAMP_CATEGORY_SETTING -> {
                    items += normalDatabase.getDeletedEvents().map {
                        TextAdapter.Item(it.toString())
                    }
                }
                DevelopNewDbActivity.Table.STAMP_KEYWORD_MASTER -> {
                    items += normalDatabase.getAlarmItems().map {
                        TextAdapter.Item(it.toString())
                    }
                }
            }

            // Emits once with the collected rows; an empty table gives an empty list and an empty
            // screen. An exception thrown by a query skips this call and goes to the error
            // callback.
            emitter.onSuccess(items)
        }.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ items ->
                findViewById<RecyclerView>(R.id.recyclerView).adapter =
                    TextAdapter(items) {
                        // Shows the tapped row's full text, which a single list row may not fit.
                        MessageDialogs.showMessage(this, it)
                    }
            }, {
                // The error is logged with its stack trace and also shown as text, so a failure is
                // visible without reading the log.
                Log.e("DevelopNewDbDetail", "Failed to read table", it)
                MessageDialogs.showMessage(this, it.toString())
            })

        // Replaces the content view set at the start of onCreate; a result delivered after this
        // point fills the list in this layout.
        setContentView(R.layout.recycler_view_layout)
        setToolbar(resources.getString(R.string.setting_develop))
        setBackBtn()
    }

    override fun onDestroy() {
        // Disposing keeps a late result or error from touching the destroyed activity's views and
        // dialogs. The null-safe call covers an activity destroyed before the subscription was
        // stored.
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Same row layout and click pattern as TableAdapter, but each row carries a plain string
     * instead of a Table.
     */
    class TextAdapter(
        private val items: List<Item>,
        private val click: (String) -> Unit
    ) : RecyclerView.Adapter<TextAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_develop_normal, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]

            holder.textView.text = item.value
            // Reset on every bind so a recycled holder reports the text of its current position.
            holder.view.setOnClickListener {
                click.invoke(item.value)
            }
        }

        override fun getItemCount(): Int = items.size

        data class ViewHolder(
            val view: View
        ) : RecyclerView.ViewHolder(view) {
            val textView: TextView = view.findViewById(R.id.textView)
        }

        data class Item(
            val value: String
        )
    }
}
