/*
 * Builds and sizes a dialog that lists enquete answers as tappable rows and reports the user's
 * choice through a VisibilityListener. onCreateDialog inflates the theme-specific layout, adds one
 * row per FeedbackEnqueteData and wires every row plus the setting and cancel texts to the
 * companion handlers. Each handler first disables all answer rows and both texts so only one
 * choice is taken, then calls the listener. Only an answer tap also blocks cancelation and shows
 * the overlay and spinner. onStart and onConfigurationChanged keep the window width in step with
 * the screen.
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
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import app.feedback.FeedbackEnqueteData
import jp.co.weltalin.android.ads.R
import kotlin.jvm.internal.Ref

internal class EnqueteDialogFragment(
    val enquete: List<FeedbackEnqueteData> = emptyList(),
    val isLogin: Boolean = false,
    val isDarkTheme: Boolean = false,
    val isCompactWindowSize: Boolean = false,
    val listener: VisibilityListener? = null
): DialogFragment() {
    override fun onStart() {
        super.onStart()
        // Compact windows are pinned to the screen bottom; others keep the default gravity.
        if (isCompactWindowSize) {
            dialog?.window?.setGravity(Gravity.BOTTOM)
        }
        // Clearing the window background leaves only the inflated layout's own background visible.
        dialog?.window?.setBackgroundDrawable(null)
        updateDialogWidth()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDialogWidth()
    }

    private fun updateDialogWidth() {
        // Width is the screen width minus the side margin taken twice, capped at the maximum
        // dimension. For example, a 1080 px screen with 24 px margins gives 1032, and a 960 px cap
        // lowers that to 960.
        val horizontalPadding = resources.getDimension(R.dimen.yjadsdk_feedback_popup_dialog_horizontal_margin) * 2
        val width = (resources.displayMetrics.widthPixels - horizontalPadding).let {
            val maximumWidth = resources.getDimension(R.dimen.yjadsdk_feedback_popup_dialog_maximum_width)
            if (it > maximumWidth) maximumWidth else it
        }
        // toInt drops any fraction; the height follows the content.
        dialog?.window?.setLayout(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A recreated instance is dismissed at once, because the constructor values are not put
        // into the saved state and would be back at their defaults.
        if (savedInstanceState != null) {
            dismiss()
        }
        // Without an attached activity there is no context for the builder, so an
        // IllegalStateException is thrown instead.
        return activity?.let {
            val builder = AlertDialog.Builder(it)
            val view = View.inflate(context, ViewIdResolver.layoutId(ViewIdResolver.LayoutId.ENQUETE, isDarkTheme), null)
            builder.setView(view)

            val overlay = view.findViewById<View>(ViewIdResolver.enqueteViewId(ViewIdResolver.EnqueteViewId.OVERLAY, isDarkTheme))
            val loading = view.findViewById<FrameLayout>(ViewIdResolver.enqueteViewId(ViewIdResolver.EnqueteViewId.LOADING, isDarkTheme))
            val nonLogin = view.findViewById<TextView>(ViewIdResolver.enqueteViewId(ViewIdResolver.EnqueteViewId.NONLOGIN_TEXT, isDarkTheme))
            val items = view.findViewById<LinearLayout>(ViewIdResolver.enqueteViewId(ViewIdResolver.EnqueteViewId.ITEMS, isDarkTheme))
            val setting = view.findViewById<TextView>(ViewIdResolver.enqueteViewId(ViewIdResolver.EnqueteViewId.SETTING_TEXT, isDarkTheme))
            val cancel = view.findViewById<TextView>(ViewIdResolver.enqueteViewId(ViewIdResolver.EnqueteViewId.CANCEL, isDarkTheme))

            // Shared by all listeners, so each click sees every answer view added later
            val answerViews = Ref.ObjectRef<Array<View>>().apply { element = arrayOf<View>() }

            // The spinner sits in the loading container, which onAnswerClick makes visible.
            val progressBar = ProgressBar(context).apply {
                indeterminateTintList = ColorStateList.valueOf(Color.GRAY)
            }
            loading.addView(progressBar)

            if (isLogin) {
                nonLogin.visibility = View.GONE
            }

            enquete.forEachIndexed { index, item ->
                val answerLayout = View.inflate(context, ViewIdResolver.layoutId(ViewIdResolver.LayoutId.ENQUETE_ANSWER, isDarkTheme), null)
                val answerView = answerLayout.findViewById<TextView>(ViewIdResolver.answerViewId(ViewIdResolver.AnswerViewId.ANSWER_VIEW, isDarkTheme))
                // The first row gets the top drawable, the last the bottom one and the rest the
                // middle one; three items give top, middle, bottom. A single item matches index 0
                // first, so it gets the top drawable.
                when (index) {
                    0 -> answerView.background = ResourcesCompat.getDrawable(resources, ViewIdResolver.drawableId(ViewIdResolver.DrawableId.ENQUETE_ANSWER_TOP, isDarkTheme), null)
                    enquete.size - 1 -> answerView.background = ResourcesCompat.getDrawable(resources, ViewIdResolver.drawableId(ViewIdResolver.DrawableId.ENQUETE_ANSWER_BOTTOM, isDarkTheme), null)
                    else -> answerView.background = ResourcesCompat.getDrawable(resources, ViewIdResolver.drawableId(ViewIdResolver.DrawableId.ENQUETE_ANSWER, isDarkTheme), null)
                }
                answerView.text = item.text
                answerView.setOnClickListener(AnswerClickListener(answerViews, setting, cancel, this, overlay, loading, item))
                // += builds a new array each time, which is why listeners receive the box rather
                // than an array.
                answerViews.element += answerView
                items.addView(answerLayout)
            }

            setting.setOnClickListener {
                onSettingClick(answerViews, setting, cancel, this, it)
            }

            cancel.setOnClickListener {
                onCancelClick(answerViews, setting, cancel, this, it)
            }

            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    /**
     * Runs when the dialog is canceled, such as by a back press, while it is still cancelable;
     * after an answer tap this path is closed.
     */
    override fun onCancel(dialog: DialogInterface) {
        listener?.onHide()
    }

    companion object {
        internal fun onSettingClick(
            answerViews: Ref.ObjectRef<Array<View>>,
            setting: TextView,
            cancel: TextView,
            fragment: EnqueteDialogFragment,
            view: View
        ) {
            // Locks every answer row and both texts so no second action follows; nothing here
            // dismisses the dialog.
            answerViews.element.map { it.isEnabled = false }
            setting.isEnabled = false
            cancel.isEnabled = false
            fragment.listener?.onShow()
        }

        internal fun onCancelClick(
            answerViews: Ref.ObjectRef<Array<View>>,
            setting: TextView,
            cancel: TextView,
            fragment: EnqueteDialogFragment,
            view: View
        ) {
            answerViews.element.map { it.isEnabled = false }
            setting.isEnabled = false
            cancel.isEnabled = false
            fragment.listener?.onHide()
        }

        internal fun onAnswerClick(
            answerViews: Ref.ObjectRef<Array<View>>,
            setting: TextView,
            cancel: TextView,
            fragment: EnqueteDialogFragment,
            overlay: View,
            loading: FrameLayout,
            item: FeedbackEnqueteData,
            view: View
        ) {
            // Besides locking the controls, an answer tap blocks cancelation and shows the overlay
            // and spinner.
            answerViews.element.map { it.isEnabled = false }
            setting.isEnabled = false
            cancel.isEnabled = false
            fragment.isCancelable = false
            overlay.visibility = View.VISIBLE
            loading.visibility = View.VISIBLE
            // onProgress receives qn as an Int only when qn is non-null. Otherwise no listener
            // call is made and the dialog stays locked.
            item.qn?.toInt()?.let {
                fragment.listener?.onProgress(it)
            }
        }
    }
}
