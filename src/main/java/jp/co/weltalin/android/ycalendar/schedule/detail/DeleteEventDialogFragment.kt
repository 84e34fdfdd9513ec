/*
 * Shows a dialog where the user picks one of the three delete types, then returns the choice to
 * the target fragment through onActivityResult. The selection lives in selectedDeleteType. It is
 * restored in onCreate, saved in onSaveInstanceState, and the option list is rebuilt from it after
 * every tap. Both buttons report whether the inherited filteredFolder is set, and the description
 * text appears only when it is.
 */
package jp.co.weltalin.android.ycalendar.schedule.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import jp.co.weltalin.android.customlog.R as CustomLogR

class DeleteEventDialogFragment : BaseDetailDialogFragment() {
    /**
     * Single until the user taps another row or a saved state restores a different one.
     */
    private var selectedDeleteType: DeleteType = DeleteType.Single

    /**
     * Rows are built in declaration order, so the dialog lists All, Single, Cut from top to
     * bottom.
     */
    enum class DeleteType(
        @StringRes val labelResId: Int
    ) {
        All(R.string.schedule_detail_delete_type_all),
        Single(R.string.schedule_detail_delete_type_single),
        Cut(R.string.schedule_detail_delete_type_cut)
    }

    companion object {
        /**
         * Used both as the saved-state key and as the result extra key for the chosen type.
         */
        private const val KEY_SELECTED_DELETE_TYPE = "selected_delete_type"
        const val PARAM_IS_HIDDEN_FILTERED_FOLDER = "arg_is_hidden_filtered_folder"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing bundle, a missing entry or a stored value that is not a DeleteType all fall
        // back to Single.
        selectedDeleteType = savedInstanceState?.let {
            (it.getSerializable(KEY_SELECTED_DELETE_TYPE) as? DeleteType)
        } ?: DeleteType.Single
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.dialog_delete_event, container)

        rootView.findViewById<ImageView>(CustomLogR.id.icon).apply {
            setImageResource(R.drawable.ic_red_notification_off_24px)
        }

        rootView.findViewById<TextView>(R.id.header).apply {
            text = getString(R.string.schedule_detail_alert_dialog_remind_from_all_devices_title)
        }

        rootView.findViewById<TextView>(R.id.description).apply {
            // When filteredFolder is null, the description keeps the text and visibility it has in
            // the layout.
            filteredFolder?.let { folder ->
                text = getString(
                    R.string.schedule_detail_retry_dialogue_header_hidden_folder,
                    folder.name.value
                )
                visibility = View.VISIBLE
            }
        }

        populateDeleteTypes(rootView)

        rootView.findViewById<TextView>(R.id.positive_button).apply {
            // The OK result carries the selected type. If targetFragment is null, no result is
            // delivered, but the dialog still dismisses.
            ThemeManager.setTouchFeedback(requireContext(), this) {
                val intent = Intent().apply {
                    putExtra(KEY_SELECTED_DELETE_TYPE, selectedDeleteType)
                    putExtra(PARAM_IS_HIDDEN_FILTERED_FOLDER, filteredFolder != null)
                }
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
                dismiss()
            }
        }

        rootView.findViewById<TextView>(R.id.negative_button).setOnClickListener {
            // The cancel result carries only the folder flag and no delete type.
            val intent = Intent().apply {
                putExtra(PARAM_IS_HIDDEN_FILTERED_FOLDER, filteredFolder != null)
            }
            targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, intent)
            dismiss()
        }

        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState.apply {
            putSerializable(KEY_SELECTED_DELETE_TYPE, selectedDeleteType)
        })
    }

    private fun populateDeleteTypes(rootView: View) {
        val optionGroups = rootView.findViewById<LinearLayout>(R.id.options)
        // Clearing first keeps repeated calls from appending a second set of rows.
        optionGroups.removeAllViews()
        for (deleteType in DeleteType.values()) {
            optionGroups.addView(createDeleteTypeRow(rootView, deleteType))
        }
    }

    private fun createDeleteTypeRow(rootView: View, deleteType: DeleteType): View {
        val context = requireContext()
        val rowView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.row_delete_event_option, null)
            .apply {
                findViewById<TextView>(R.id.title).apply {
                    text = getString(deleteType.labelResId)
                }

                findViewById<ImageView>(R.id.selection).apply {
                    // Only the selected row gets the filled radio drawable and the accent tint;
                    // the other rows keep the layout's image.
                    if (deleteType == selectedDeleteType) {
                        setImageResource(R.drawable.ic_dialog_radio_selected)
                        setColorFilter(ThemeManager.getAccentColor(context))
                    } else {
                        setColorFilter(
                            ContextCompat.getColor(context, R.color.default_theme_text_color)
                        )
                        // 54 * 255 = 13770, and integer division by 100 gives 137, about 54
                        // percent opacity.
                        imageAlpha = 54 * 255 / 100
                    }
                }
            }

        // A tap stores this row's type and rebuilds every row, so the previous selection loses its
        // highlight.
        rowView.findViewById<View>(R.id.options).setOnClickListener {
            selectedDeleteType = deleteType
            populateDeleteTypes(rootView)
        }

        return rowView
    }
}
