/*
 * Shows a cancelable yes/no logout confirmation dialog with an optional third button, and reports
 * the chosen button or a cancel to the host activity when it implements LogoutListener. The host
 * is picked up in onAttach and dropped in onDetach, and each button dismisses the dialog after
 * notifying it.
 */
package app.logout

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

// ログアウト確認ダイアログ
class LogoutDialogFragment : DialogFragment() {

	val viewCache = mutableMapOf<Int, View>()

	private var builder: AlertDialog.Builder? = null
	private var listener: LogoutListener? = null
	/**
	 * Read only in onCreateDialog, so set it before the dialog is created; it is not kept in
	 * savedInstanceState, so a recreated fragment falls back to true.
	 */
	private var showAnotherIdOption: Boolean = true

	private val clickListener = DialogInterface.OnClickListener { dialog, which ->
		when (which) {
			DialogInterface.BUTTON_POSITIVE -> {
				listener?.onLogoutConfirmed()
			}

			DialogInterface.BUTTON_NEGATIVE -> {
				listener?.onLogoutDeclined()
			}

			DialogInterface.BUTTON_NEUTRAL -> {
				listener?.onLoginWithOtherId()
			}
		}
		dismissAllowingStateLoss()
	}

	fun setShowAnotherIdOption(show: Boolean) {
		this.showAnotherIdOption = show
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Hosts that do not implement LogoutListener leave listener null, so every callback is
		// skipped.
		if (context is LogoutListener) {
			listener = context
		}
	}

	override fun onDetach() {
		super.onDetach()
		listener = null
	}

	override fun onCancel(dialog: DialogInterface) {
		super.onCancel(dialog)
		listener?.onLogoutCancelled()
		dismissAllowingStateLoss()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		clearViewCache()
	}

	fun clearViewCache() {
		viewCache.clear()
	}


	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		builder = AlertDialog.Builder(activity!!)
			.setTitle("ログアウトしますか？")
			.setCancelable(true)
			.setPositiveButton("はい", clickListener)
			.setNegativeButton("いいえ", clickListener)

		if (showAnotherIdOption) {
			builder?.setNeutralButton("別のIDでログイン", clickListener)
		}

		return builder!!.create()
	}

	companion object {
		fun newInstance(): LogoutDialogFragment = LogoutDialogFragment()
	}
}
