/*
 * Lists every Table constant as a tappable row and opens the detail screen for the one tapped.
 * onCreate builds one TableAdapter item per enum value, and the adapter hands the row's Table back
 * through its click lambda. That lambda starts DevelopNewDbDetailActivity with the Table placed in
 * the intent by newIntent.
 */
package jp.co.weltalin.android.ycalendar.develop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity

class DevelopNewDbActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recycler_view_layout)

        setToolbar(resources.getString(R.string.setting_develop))
        setBackBtn()

        // Rows follow enum declaration order because values() returns constants in that order, so
        // reordering Table reorders this list.
        findViewById<RecyclerView>(R.id.recyclerView).adapter =
            TableAdapter(Table.values().map { TableAdapter.Item(it) }) {
                startActivity(DevelopNewDbDetailActivity.newIntent(applicationContext, it))
            }
    }

    /**
     * Each constant travels to the detail screen as a Serializable intent extra, and the detail
     * screen switches on it to pick a query.
     */
    enum class Table {
        DIARY,
        EVENT,
        EVENT_HISTORY,
        FOLDER,
        GRANTEE,
        RECURRENCE,
        REMIND,
        SEARCH_HISTORY,
        COLOR_MASTER,
        WIDGET_COLOR_MASTER,
        EVENT_CALENDAR_SERVICE_MASTER,
        EVENT_CALENDAR_GROUP_MASTER,
        EVENT_CALENDAR_MASTER,
        STAMP_MASTER,
        STAMP_CATEGORY_MASTER,
        STAMP_CATEGORY_SETTING,
        STAMP_KEYWORD_MASTER
    }

    class TableAdapter(
        private val items: List<Item>,
        private val click: (Table) -> Unit
    ) : RecyclerView.Adapter<TableAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.list_item_develop_normal, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]

            holder.textView.text = item.table.name
            // The listener is reset on every bind because holders are recycled; it captures this
            // position's item so a reused row reports its current table.
            holder.view.setOnClickListener {
                click.invoke(item.table)
            }
        }

        override fun getItemCount(): Int = items.size

        data class Item(
            val table: Table
        )

        data class ViewHolder(
            val view: View
        ) : RecyclerView.ViewHolder(view) {
            /**
             * Looked up once per holder so that binding does not search the view tree again.
             */
            val textView: TextView = view.findViewById(R.id.textView)
        }
    }
}
