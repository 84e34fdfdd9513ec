package ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/**
 * DialogFragment 共通のクラスです。
 * ホストの Activity は [ResultListener] を実装することでダイアログからの結果を受け取ることができる。もし親 [Fragment]
 * が存在する場合、つまり `getTargetFragment()` の結果が null でない場合は、[Fragment] の方の機能 (i.e.,
 * `onActivityResult`) を使用する。
 */
open class BaseDialogFragment : DialogFragment() {
  companion object BaseDialogCompanion {
    private const val STATE_REQUEST_CODE = "state_request_code"

    /**
     * Key under which the result Bundle is put into the Intent passed to a target fragment's
     * onActivityResult.
     */
    const val EXTRA_KEY_BUNDLE = "extra_key_bundle"
  }

  interface ResultListener {
    /**
     * ダイアログの終了時に呼び出されるコールバックです。
     * @param requestCode Fragment 作成時に Fragment に紐づける requestCode。
     * @param resultCode ダイアログから結果。
     * @param data 結果と共に持ち回りたいもの。
     */
    fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?)
  }

  ////////
  // 機能

  /** ウィンドウの幅をダイアログ幅のリソース値に、高さを WRAP_CONTENT に設定します。 */
  protected open fun applyDialogWindowSize(window: Window) {
    val params = window.attributes
    params.width =
      resources.getDimensionPixelSize(jp.co.weltalin.android.customlog.R.dimen.alert_dialog_width)
    params.height = WindowManager.LayoutParams.WRAP_CONTENT
    // Reassigning attributes is what applies the new width and height; editing params alone leaves
    // the window unchanged.
    window.attributes = params
  }

  ///////////////////
  // DialogFragment の実装

  // 保存した requestCode を復元する。
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With no target fragment, the request code saved in onSaveInstanceState is restored here.
    // This keeps targetRequestCode valid after recreation, so results sent to the activity still
    // carry it.
    if (savedInstanceState != null
      && targetFragment == null
      && savedInstanceState.containsKey(STATE_REQUEST_CODE)
    ) {
      @Suppress("DEPRECATION")
      setTargetFragment(null, savedInstanceState.getInt(STATE_REQUEST_CODE))
    }
  }

  /**
   * タイトルバーなしで背景が透明な [Dialog] を作成します。
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = Dialog(requireActivity())
    // requestFeature must run before the dialog gets any content, so it has to stay ahead of view
    // setup.
    dialog.window?.requestFeature(Window.FEATURE_NO_TITLE) // remove title bar
    dialog.window?.setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
    // 背景を透明にする
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    return dialog
  }

  // `requestCode` の保存、復元をサポートするために必要
  override fun onSaveInstanceState(outState: Bundle) {
    outState.putInt(STATE_REQUEST_CODE, targetRequestCode)
    super.onSaveInstanceState(outState)
  }

  ///////////////////////
  // Fragment のライフサイクルイベント

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // dialog is null when this fragment is not shown as a dialog, and then no size is applied.
    dialog?.let { dialog ->
      dialog.window?.let { window ->
        applyDialogWindowSize(window)
      }
    }
  }
}
