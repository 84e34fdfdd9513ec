// Stand-ins for the ads SDK feedback popup's dialogs (the SDK is not available here): plain
// AlertDialogs with the choices the popup activity handles. (app.feedback2.FeedbackDialogFragment
// and EnqueteDialogFragment are the app's own styled versions of the block and questionnaire
// dialogs; they take other listener types.)
package popup

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import app.feedback.FeedbackEnqueteData

class LoadingDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext()).setView(ProgressBar(requireContext())).create()
    }
}

class BlockDialog(
    val isDarkTheme: Boolean = false,
    val isCompact: Boolean = false,
    val callback: PopupBlockCallback? = null,
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val labels = arrayOf(HIDDEN, OPINION, SETTING)
        return AlertDialog.Builder(requireContext())
            .setItems(labels) { _, which ->
                when (which) {
                    0 -> callback?.onHidden()
                    1 -> callback?.onOpinion()
                    else -> callback?.onSetting()
                }
            }
            .setNegativeButton(CANCEL) { _, _ -> callback?.onCancel() }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        callback?.onCancel()
    }

    companion object {
        const val HIDDEN = "この広告を非表示"
        const val OPINION = "意見を送る"
        const val SETTING = "広告の設定"
        const val CANCEL = "キャンセル"
    }
}

class EnqueteDialog(
    val choices: List<FeedbackEnqueteData> = emptyList(),
    val isLogin: Boolean = false,
    val isDarkTheme: Boolean = false,
    val isCompact: Boolean = false,
    val callback: PopupEnqueteCallback? = null,
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val labels = choices.map { it.text.orEmpty() }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setItems(labels) { _, which ->
                // A choice without a question number sends nothing, as in the app's own dialog.
                choices[which].qn?.let { callback?.onAnswer(it) }
            }
            .setNeutralButton(BlockDialog.SETTING) { _, _ -> callback?.onSetting() }
            .setNegativeButton(BlockDialog.CANCEL) { _, _ -> callback?.onCancel() }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        callback?.onCancel()
    }
}

class ErrorDialog(
    val isDarkTheme: Boolean = false,
    val adHidden: Boolean = false,
    val isCompact: Boolean = false,
    val callback: PopupErrorCallback? = null,
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message = if (adHidden) "広告を非表示にしました。" else "通信に失敗しました。"
        return AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton("閉じる") { _, _ -> callback?.onClose() }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        callback?.onClose()
    }
}
