/*
 * Builds and sizes a feedback dialog with four actions: the hidden text, the send row, setting and
 * cancel. Each action maps to one Presenter call. onCreateDialog inflates the theme-specific block
 * layout and hooks each control to a companion handler. Every handler disables all four controls
 * before calling the presenter, so only one action is taken per dialog. The hidden and send
 * handlers also block cancelation and show the overlay and spinner. Window width and gravity are
 * set in onStart and updated on configuration change.
 */
package app.feedback2

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import jp.co.weltalin.android.ads.R

internal class FeedbackDialogFragment(
    val isDarkTheme: Boolean = false,
    val isCompactWindowSize: Boolean = false,
    val listener: Presenter? = null
): DialogFragment() {
    override fun onStart() {
        super.onStart()
        // Compact windows sit at the bottom of the screen.
        if (isCompactWindowSize) {
            dialog?.window?.setGravity(Gravity.BOTTOM)
        }
        dialog?.window?.setBackgroundDrawable(null)
        updateDialogWidth()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDialogWidth()
    }

    private fun updateDialogWidth() {
        // Uses the same rule as the enquete dialog: screen width less two side margins, capped at
        // the maximum. A 720 px screen with 16 px margins gives 688 unless the cap is lower.
        val horizontalPadding = resources.getDimension(R.dimen.yjadsdk_feedback_popup_dialog_horizontal_margin) * 2
        val width = (resources.displayMetrics.widthPixels - horizontalPadding).let {
            val maximumWidth = resources.getDimension(R.dimen.yjadsdk_feedback_popup_dialog_maximum_width)
            if (it > maximumWidth) maximumWidth else it
        }
        dialog?.window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Dismissed at once after recreation, because the constructor's theme, window size and
        // presenter are not saved.
        if (savedInstanceState != null) {
            dismiss()
        }
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            val view = View.inflate(context, ViewIdResolver.layoutId(ViewIdResolver.LayoutId.BLOCK, isDarkTheme), null)
            builder.setView(view)

            val overlay = view.findViewById<View>(ViewIdResolver.viewId(ViewIdResolver.ViewId.OVERLAY, isDarkTheme))
            val loading = view.findViewById<FrameLayout>(ViewIdResolver.viewId(ViewIdResolver.ViewId.LOADING, isDarkTheme))
            val hidden = view.findViewById<TextView>(ViewIdResolver.viewId(ViewIdResolver.ViewId.HIDDEN_VIEW, isDarkTheme))
            val send = view.findViewById<LinearLayout>(ViewIdResolver.viewId(ViewIdResolver.ViewId.OPINION_VIEW, isDarkTheme))
            val setting = view.findViewById<TextView>(ViewIdResolver.viewId(ViewIdResolver.ViewId.SETTING_TEXT, isDarkTheme))
            val cancel = view.findViewById<TextView>(ViewIdResolver.viewId(ViewIdResolver.ViewId.CANCEL, isDarkTheme))

            val progressBar = ProgressBar(context).apply {
                indeterminateTintList = ColorStateList.valueOf(Color.GRAY)
            }
            // The loading container holding this spinner is made visible by onOpinionSend or
            // onOpinionSubmit.
            loading.addView(progressBar)

            // The hidden text routes to onOpinionSend, which ends in pause(); the send row routes
            // to onOpinionSubmit, which ends in resume().
            hidden.setOnClickListener {
                onOpinionSend(hidden, send, setting, cancel, this, overlay, loading, it)
            }

            send.setOnClickListener {
                onOpinionSubmit(hidden, send, setting, cancel, this, overlay, loading, it)
            }

            // Setting leads to start() and cancel to stop(); neither shows the overlay nor blocks
            // cancelation.
            setting.setOnClickListener {
                onSettingClick(hidden, send, setting, cancel, this, it)
            }

            cancel.setOnClickListener {
                onCancelClick(hidden, send, setting, cancel, this, it)
            }

            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    /**
     * A back press while the dialog is cancelable stops the presenter, the same call the cancel
     * text makes.
     */
    override fun onCancel(dialog: DialogInterface) {
        listener?.stop()
    }

    companion object {
        internal fun onCancelClick(
            hidden: TextView,
            send: LinearLayout,
            setting: TextView,
            cancel: TextView,
            fragment: FeedbackDialogFragment,
            view: View
        ) {
            // All four controls are disabled first so repeated taps cannot reach the presenter
            // again; nothing here dismisses the dialog.
            hidden.isEnabled = false
            send.isEnabled = false
            setting.isEnabled = false
            cancel.isEnabled = false
            fragment.listener?.stop()
        }

        internal fun onOpinionSubmit(
            hidden: TextView,
            send: LinearLayout,
            setting: TextView,
            cancel: TextView,
            fragment: FeedbackDialogFragment,
            overlay: View,
            loading: FrameLayout,
            view: View
        ) {
            hidden.isEnabled = false
            send.isEnabled = false
            setting.isEnabled = false
            cancel.isEnabled = false
            // Setting isCancelable to false keeps a back press from reaching onCancel and calling
            // stop() after resume().
            fragment.isCancelable = false
            overlay.visibility = View.VISIBLE
            loading.visibility = View.VISIBLE
            fragment.listener?.resume()
        }

        internal fun onSettingClick(
            hidden: TextView,
            send: LinearLayout,
            setting: TextView,
            cancel: TextView,
            fragment: FeedbackDialogFragment,
            view: View
        ) {
            hidden.isEnabled = false
            send.isEnabled = false
            setting.isEnabled = false
            cancel.isEnabled = false
            // start() runs with the dialog still cancelable, so a later back press can also call
            // stop().
            fragment.listener?.start()
        }

        internal fun onOpinionSend(
            hidden: TextView,
            send: LinearLayout,
            setting: TextView,
            cancel: TextView,
            fragment: FeedbackDialogFragment,
            overlay: View,
            loading: FrameLayout,
            view: View
        ) {
            hidden.isEnabled = false
            send.isEnabled = false
            setting.isEnabled = false
            cancel.isEnabled = false
            // Uses the same lock and loading state as onOpinionSubmit; only the presenter call
            // differs.
            fragment.isCancelable = false
            overlay.visibility = View.VISIBLE
            loading.visibility = View.VISIBLE
            fragment.listener?.pause()
        }
    }
}
