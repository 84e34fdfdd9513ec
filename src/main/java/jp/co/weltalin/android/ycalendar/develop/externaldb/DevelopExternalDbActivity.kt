/*
 * A developer screen that lists every ExternalDbAdapter.ExternalAction value in a RecyclerView.
 * The adapter is built with the application and this activity, and the behaviour of each row comes
 * from that adapter.
 */
package jp.co.weltalin.android.ycalendar.develop.externaldb

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity

class DevelopExternalDbActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.develop_activity_external_db)
        setToolbar("外部カレンダー操作")
        setBackBtn()

        findViewById<RecyclerView>(R.id.action_list).apply {
            adapter = ExternalDbAdapter(
                application,
                this@DevelopExternalDbActivity,
                ExternalDbAdapter.ExternalAction.values().toList()
            )
        }
    }
}
