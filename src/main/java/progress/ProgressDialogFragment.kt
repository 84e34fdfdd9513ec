package progress

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * A modal progress dialog with a message, kept across configuration changes as a fragment.
 * Built with [Builder]; the message and cancelability travel in the arguments.
 */
class ProgressDialogFragment : DialogFragment() {

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle()
        isCancelable = args.getBoolean(KEY_CANCELABLE, false)
        return ProgressDialog(requireActivity()).apply {
            setMessage(args.getString(KEY_MESSAGE))
            isIndeterminate = true
        }
    }

    class Builder {
        private var message: String? = null
        private var cancelable = false

        fun setMessage(message: String?): Builder = apply { this.message = message }

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun build(): ProgressDialogFragment = ProgressDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_MESSAGE, message)
                putBoolean(KEY_CANCELABLE, cancelable)
            }
        }
    }

    /** [show] under the name the settings, linkage and event calendar screens use. */
    fun showDialog(manager: androidx.fragment.app.FragmentManager, tag: String) = show(manager, tag)

    companion object {
        /** The builder under the name the linkage and event calendar screens use. */
        @Suppress("FunctionName")
        fun ProgressDialogBuilder() = Builder()

        private const val KEY_MESSAGE = "Message"
        private const val KEY_CANCELABLE = "Cancelable"
    }
}
