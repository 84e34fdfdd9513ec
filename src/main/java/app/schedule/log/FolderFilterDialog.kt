/*
 * Shows a dialog asking the user to confirm a folder filter change and reports the choice to the
 * target fragment. onCreateView fills the icon and title, picks the description from
 * filteredFolder, and wires the two buttons to companion helpers. Each helper sends an Intent
 * through targetFragment.onActivityResult before calling dismiss.
 */
package app.schedule.log

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import jp.co.weltalin.android.customlog.R.id as ViewIds
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.schedule.detail.BaseDetailDialogFragment
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import app.tracking.SensBeaconLogger

class FolderFilterDialog : BaseDetailDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_folder_filter, container)

        view.findViewById<ImageView>(ViewIds.icon).apply {
            setImageResource(R.drawable.ic_v2_icon_filter_l)
        }
        view.findViewById<TextView>(R.id.title).apply {
            text = getString(R.string.detail_folder_filter_dialog_title)
        }

        view.findViewById<TextView>(R.id.description).apply {
            // filteredFolder comes from the base dialog. A non-null folder selects the description
            // that includes its name, and null selects the release text, so one layout serves both
            // cases.
            val folder: Folder? = filteredFolder
            text = folder?.let {
                folder.name.let {
                    getString(R.string.detail_folder_filter_dialog_description, it.value)
                }
            } ?: run {
                getString(R.string.detail_folder_filter_dialog_release_description)
            }
        }

        view.findViewById<TextView>(R.id.positive).apply {
            val context = requireContext()
            // The click handler is registered through ThemeManager.setTouchFeedback rather than
            // setOnClickListener. The context captured here is the one later passed to the logging
            // call.
            ThemeManager.setTouchFeedback(context, this) { onConfirmClick(context, this@FolderFilterDialog, it) }
        }

        view.findViewById<TextView>(R.id.negative).setOnClickListener {
            onCancelClick(this@FolderFilterDialog, it)
        }

        return view
    }

    companion object {
        /**
         * Logs a fixed event and then reports RESULT_OK. The extra is true exactly when
         * filteredFolder is non-null. If targetFragment is null, no result is delivered, but the
         * dialog is still dismissed.
         */
        private fun onConfirmClick(context: Context, dialog: FolderFilterDialog, view: View) {
            SensBeaconLogger.logEventWithParam(context,
                    "2080376970",
                    "sh",
                    "shdl",
                    "1"
            )


            val intent = Intent().apply {
                putExtra("arg_is_hidden_filtered_folder", dialog.filteredFolder != null)
            }

            dialog.targetFragment?.onActivityResult(dialog.targetRequestCode, Activity.RESULT_OK, intent)
            dialog.dismiss()
        }

        private fun onCancelClick(dialog: FolderFilterDialog, view: View) {
            // Sends the same extra as confirm but with RESULT_CANCELED and no logging, so the
            // result code alone separates the two buttons.
            val intent = Intent().apply {
                putExtra("arg_is_hidden_filtered_folder", dialog.filteredFolder != null)
            }
            dialog.targetFragment?.onActivityResult(dialog.targetRequestCode, Activity.RESULT_CANCELED, intent)
            dialog.dismiss()
        }
    }
}
