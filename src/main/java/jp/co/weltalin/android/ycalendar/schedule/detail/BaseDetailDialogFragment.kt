package jp.co.weltalin.android.ycalendar.schedule.detail

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

/**
 * Base of the detail screen's delete and folder-filter dialogs. They answer their target fragment
 * through onActivityResult and read the hidden filtered folder the detail screen passes.
 */
abstract class BaseDetailDialogFragment : DialogFragment() {

    /**
     * The folder hidden by the folder filter, passed under "arg_hidden_filtered_folder", or null
     * when none is.
     */
    val filteredFolder: Folder?
        get() = arguments?.getSerializable(ARG_HIDDEN_FILTERED_FOLDER) as? Folder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    companion object {
        const val ARG_HIDDEN_FILTERED_FOLDER = "arg_hidden_filtered_folder"
    }
}
