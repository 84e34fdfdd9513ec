package app.sso

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class ProgressDialogHelper(private val activity: FragmentActivity, private val dialogTag: String) {

    private var loadingDialog: ProgressDialogFragment? = null

    fun dismissDialog() {
        loadingDialog?.dismissAllowingStateLoss()
    }

    /**
     * Dismisses the earlier dialog first, so only the newest one is tracked and reached by
     * dismissDialog.
     */
    fun showLoadingDialog() {
        loadingDialog?.dismissAllowingStateLoss()
        loadingDialog = ProgressDialogFragment.newInstance().apply {
            arguments = Bundle().apply {
                putString("Message", "読み込み中...")
            }
        }

        activity.supportFragmentManager.beginTransaction().apply {
            add(loadingDialog!!, dialogTag)
            commit()
        }
    }
}
