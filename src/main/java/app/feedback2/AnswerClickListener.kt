/*
 * Forwards a click on one enquete answer to EnqueteDialogFragment.onAnswerClick. It passes along
 * the shared answer-view box, the dialog's controls and the answer item bound when this listener
 * was created.
 */
package app.feedback2

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.feedback.FeedbackEnqueteData
import kotlin.jvm.internal.Ref

internal class AnswerClickListener(
    val answerViews: Ref.ObjectRef<Array<View>>,
    val setting: TextView,
    val cancel: TextView,
    val fragment: EnqueteDialogFragment,
    val overlay: View,
    val loading: FrameLayout,
    val item: FeedbackEnqueteData
): View.OnClickListener {
    override fun onClick(view: View) {
        EnqueteDialogFragment.onAnswerClick(answerViews, setting, cancel, fragment, overlay, loading, item, view)
    }
}
