/*
 * Keeps the config in the fragment's arguments, so a recreated dialog rebuilds it from there, and
 * looks the listener up from the host activity at each button, cancel or dismiss; only the
 * activity is asked, never a parent fragment.
 */
package jp.co.weltalin.cybevio.sso

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.io.Serializable

/**
 * Stand-in for the login SDK's error dialog: title, message, a positive button (the left action
 * text, else "OK") and an optional negative button (the right action text). The host activity,
 * when it is an [ErrorDialogListener], hears the button, cancel and dismiss.
 */
class ErrorDialogFragment : DialogFragment() {

    data class ErrorDialogConfig(
        val requestCode: Int,
        val message: String,
        val titleText: String? = null,
        val leftActionButtonText: String? = null,
        val rightActionButtonText: String? = null
    ) : Serializable

    interface ErrorDialogListener {
        fun onPositiveButtonClick(errorDialogFragment: ErrorDialogFragment) {}
        fun onNegativeButtonClick(errorDialogFragment: ErrorDialogFragment) {}
        fun onErrorDialogDismiss(errorDialogFragment: ErrorDialogFragment) {}
        fun onErrorDialogCancel(errorDialogFragment: ErrorDialogFragment) {}
        fun onErrorDialogRetry(errorDialogFragment: ErrorDialogFragment) {}
    }

    val errorDialogConfig: ErrorDialogConfig
        get() = requireArguments().getSerializable(ARG_CONFIG) as ErrorDialogConfig

    private val listener: ErrorDialogListener?
        get() = activity as? ErrorDialogListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val config = errorDialogConfig
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(config.titleText)
            .setMessage(config.message)
            .setPositiveButton(config.leftActionButtonText ?: "OK") { _, _ -> listener?.onPositiveButtonClick(this) }
        config.rightActionButtonText?.let { text ->
            builder.setNegativeButton(text) { _, _ -> listener?.onNegativeButtonClick(this) }
        }
        return builder.create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onErrorDialogCancel(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onErrorDialogDismiss(this)
    }

    companion object {
        private const val ARG_CONFIG = "jp.co.weltalin.cybevio.ERROR_DIALOG_CONFIG"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, tag: String, config: ErrorDialogConfig) {
            ErrorDialogFragment().apply {
                arguments = Bundle().apply { putSerializable(ARG_CONFIG, config) }
            }.show(fragmentManager, tag)
        }
    }
}
