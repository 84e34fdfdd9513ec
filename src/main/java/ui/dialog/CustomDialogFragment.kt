/*
 * Shows a dialog with an optional header image, title, title icon, main and sub messages and two
 * buttons, all read from its arguments Bundle. DialogBuilder writes the settings into a
 * DialogArguments wrapper and hands that Bundle to a new fragment as its arguments; onCreateView
 * reads them back through the same wrapper and binds each view. A button click or a cancel is
 * reported through deliverResult, to the target fragment if set and otherwise to a host Activity
 * implementing ResultListener.
 */
package ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.tracking.DialogButton
import app.tracking.SensBeaconLogger
import app.util.DailyStatsReporter
import jp.co.weltalin.android.ycalendar.themes.ThemeManager

/**
 * タイトル・メッセージ・ボタンを持つカスタムダイアログです。
 */
class CustomDialogFragment : BaseDialogFragment() {

  /**
   * Created in onCreateView only when a tag name is present, so click logging is skipped when it
   * is null; dismiss() sets it back to null.
   */
  private var callback: SensBeaconLogger? = null

  /**
   * The target fragment takes precedence over the Activity; if there is neither a target nor a
   * ResultListener host, the result is dropped.
   */
  private fun deliverResult(resultCode: Int, data: Bundle?) {
    val target = targetFragment
    val requestCode = targetRequestCode
    val activity = activity
    when {
      target != null -> {
        target.onActivityResult(
          requestCode, resultCode, data?.let {
            // A null data Bundle yields a null Intent rather than an empty one, so the receiver
            // must handle a null Intent.
            Intent().apply {
              putExtra(BaseDialogFragment.EXTRA_KEY_BUNDLE, it)
            }
          }
        )
      }

      // Smart cast on the local copy; the requestCode here is the one passed to setTargetFragment,
      // even when the target is null.
      activity is BaseDialogFragment.ResultListener -> {
        activity.onDialogResult(requestCode, resultCode, data)
      }
    }
  }

  private fun bindMessages(args: DialogArguments, view: View) {
    // Each message view is made visible only when its text is set, and the HTML flag decides
    // whether the text is parsed with legacy HTML mode.
    args.mainMessage?.let { message ->
      view.findViewById<TextView>(jp.co.weltalin.android.customlog.R.id.main_message)!!
        .apply {
          setText(if (args.hasMainMessageHtml) HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY) else message)
          visibility = View.VISIBLE
        }
    }
    args.subMessage?.let { message ->
      view.findViewById<TextView>(jp.co.weltalin.android.customlog.R.id.sub_message)!!
        .apply {
          setText(if (args.hasSubMessageHtml) HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY) else message)
          visibility = View.VISIBLE
        }
    }
  }

  private fun bindButtons(args: DialogArguments, view: View) {
    val positiveButton =
      view.findViewById<TextView>(jp.co.weltalin.android.customlog.R.id.button_positive)!!
    val negativeButton =
      view.findViewById<TextView>(jp.co.weltalin.android.customlog.R.id.button_negative)!!
    args.positiveButtonText?.let { positiveButton.text = it }
    // The positive button gets its click handler through ThemeManager's touch feedback helper,
    // while the negative button uses a plain click listener.
    ThemeManager.setTouchFeedback(context, positiveButton) { onOkClicked(args, this, it) }
    if (args.shouldHidePositiveButton) {
      positiveButton.visibility = View.GONE
    }
    args.negativeButtonText?.let { negativeButton.text = it }
    if (args.shouldHideNegativeButton) {
      negativeButton.visibility = View.GONE
    }
    negativeButton.setOnClickListener { onCancelClicked(args, this, it) }
  }

  private fun bindHeader(args: DialogArguments, view: View) {
    // topImage comes from an int adapter with default 0, so a resource id of 0 reads back as null
    // and no image is shown.
    args.topImage?.let {
      view.findViewById<ImageView>(jp.co.weltalin.android.customlog.R.id.top_icon)!!.apply {
        setImageResource(it)
        visibility = View.VISIBLE
      }
    }
    val titleView = view.findViewById<TextView>(jp.co.weltalin.android.customlog.R.id.title)!!
    args.title?.let {
      titleView.text = it
    } ?: run {
      titleView.visibility = View.GONE
    }
    // The icon view is hidden whenever no title icon is stored, independently of whether a title
    // is set.
    args.titleIcon?.let {
      view.findViewById<ImageView>(jp.co.weltalin.android.customlog.R.id.icon)!!.setImageResource(it)
    } ?: run {
      view.findViewById<ImageView>(jp.co.weltalin.android.customlog.R.id.icon)!!.visibility = View.GONE
    }
  }

  override fun dismiss() {
    super.dismiss()
    callback = null
  }

  /**
   * commit() throws IllegalStateException if called after the manager has saved its state.
   */
  fun showDialog(manager: FragmentManager, tag: String) {
    val transaction = manager.beginTransaction()
    transaction.add(this, tag)
    transaction.commit()
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    // Without arguments nothing is reported, even though the framework cancel has already
    // happened.
    val args = DialogArguments(arguments ?: return)
    // CANCELABLE_RESULT_CODE is 1, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so a
    // receiver can tell a back press or outside touch from the negative button.
    if (args.useCancelableResultCode) {
      deliverResult(CANCELABLE_RESULT_CODE, args.exData)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = inflater.inflate(jp.co.weltalin.android.customlog.R.layout.dialog_custom, container)
    // With no arguments or no context the raw layout is returned unbound, showing only what the
    // layout itself defines.
    val args = DialogArguments(arguments ?: return view)
    val context = context ?: return view
    args.spaceTagName?.let { callback = SensBeaconLogger(context, it) }
    // Runs on every view creation, so recreating the view after a configuration change calls
    // onSessionStart again.
    args.spaceId?.let { DailyStatsReporter.onSessionStart(context, it) }
    bindHeader(args, view)
    bindMessages(args, view)
    bindButtons(args, view)
    return view
  }

  /**
   * [CustomDialogFragment] を構築するためのクラスです。
   */
  class DialogBuilder {
    /**
     * May stay null; build still passes requestCode so it is saved and restored by the base class.
     */
    private var target: Fragment? = null

    /**
     * Each setter writes straight into this Bundle, and build hands over this same Bundle, so
     * setter calls made after build also change the arguments of fragments already built.
     */
    private val args = DialogArguments(Bundle())

    private var cancelable = true

    /** [CustomDialogFragment] を構築します。 */
    fun build(requestCode: Int): CustomDialogFragment {
      // A fragment is created on each call, so one builder can be built several times, each time
      // with the shared Bundle.
      return CustomDialogFragment().apply {
        arguments = args.bundle
        @Suppress("DEPRECATION")
        setTargetFragment(target, requestCode)
        setCancelable(cancelable)
      }
    }

    /**
     * ダイアログがキャンセルできるようにするかどうかを設定します。
     */
    fun setCancelable(cancelable: Boolean): DialogBuilder {
      this.cancelable = cancelable
      return this
    }

    /**
     * 保持したい付加情報を設定します。
     * @param bundle 付加情報。
     */
    fun setExtraData(bundle: Bundle): DialogBuilder {
      args.exData = bundle
      return this
    }

    /** 否定ボタンを隠す。 */
    fun hideNegativeButton(): DialogBuilder {
      args.shouldHideNegativeButton = true
      return this
    }

    /** 肯定ボタンを隠す。 */
    fun hidePositiveButton(): DialogBuilder {
      args.shouldHidePositiveButton = true
      return this
    }

    /** 主メッセージを HTML なしで設定します。 */
    fun setMainMessage(mainMessage: String) = setMainMessageWithHtml(mainMessage)

    /**
     * 主メッセージを設定します。
     * @param mainMessage 設定する主メッセージ。
     * @param hasHtml HTML を有効にするかどうか。
     */
    fun setMainMessageWithHtml(mainMessage: String, hasHtml: Boolean = false): DialogBuilder {
      args.mainMessage = mainMessage
      args.hasMainMessageHtml = hasHtml
      return this
    }

    /** 否定ボタンの文言を設定します。 */
    fun setNegativeButtonText(text: String): DialogBuilder {
      args.negativeButtonText = text
      return this
    }

    /** 肯定ボタンの文言を設定します。 */
    fun setPositiveButtonText(text: String): DialogBuilder {
      args.positiveButtonText = text
      return this
    }

    /**
     * 副メッセージを設定します。
     * @param subMessage 設定する副メッセージ。
     * @param hasHtml HTML を有効にするかどうか。
     */
    fun setSubMessage(subMessage: String, hasHtml: Boolean = false): DialogBuilder {
      args.subMessage = subMessage
      args.hasSubMessageHtml = hasHtml
      return this
    }

    /**
     * 親 [Fragment] を設定します。
     */
    fun setTargetFragment(fragment: Fragment): DialogBuilder {
      this.target = fragment
      return this
    }

    /** タイトルを設定します。 */
    fun setTitle(title: String): DialogBuilder {
      args.title = title
      return this
    }

    /** ヘッダーに表示する大きい画像を設定します。 */
    fun setTopImage(resourceId: Int): DialogBuilder {
      args.topImage = resourceId
      return this
    }

    /**
     * Makes onCancel report CANCELABLE_RESULT_CODE; without it, a cancel sends no result at all.
     */
    fun setUseCancelableResultCode(): DialogBuilder {
      args.useCancelableResultCode = true
      return this
    }
  }

  /**
   * [CustomDialogFragment] の引数次第でバンドルにつかわれるオブジェクトです。
   */
  private class DialogArguments(bundle: Bundle) : BundleArguments(bundle) {

    /** is null if this icon is not specified. */
    var topImage: Int? by nullableIntAdapter()

    /**
     * タイトル。
     * @return ない場合 null が返ります。
     */
    var title: String? by nullableStringAdapter()
    /**
     * タイトルに付与するアイコン。
     */
    var titleIcon: Int? by nullableIntAdapter()

    /**
     * ダイアログの主メッセージ。
     * @return ない場合 null が返ります。
     */
    var mainMessage: String? by nullableStringAdapter()

    /**
     * 主メッセージを HTML ありとして設定します。
     */
    var hasMainMessageHtml: Boolean by booleanAdapter()

    /**
     * 副メッセージを HTML ありとして設定します。
     */
    var hasSubMessageHtml: Boolean by booleanAdapter()

    /**
     * ダイアログの副メッセージ。
     * @return ない場合 null が返ります。
     */
    var subMessage: String? by nullableStringAdapter()

    /**
     * 肯定ボタンの文言。
     */
    var positiveButtonText: String? by nullableStringAdapter()

    /**
     * 肯定ボタンを隠す。
     */
    var shouldHidePositiveButton: Boolean by booleanAdapter()

    /**
     * 否定ボタンの文言。
     */
    var negativeButtonText: String? by nullableStringAdapter()

    /**
     * 否定ボタンを隠す。
     */
    var shouldHideNegativeButton: Boolean by booleanAdapter()

    /**
     * cancel 時に [CANCELABLE_RESULT_CODE] を返答値とするかどうか。
     */
    var useCancelableResultCode: Boolean by booleanAdapter()

    /**
     * タグ名称。[SensBeaconLogger] に与えられます。
     */
    var spaceTagName: String? by nullableStringAdapter()

    /**
     * DailyStatsReporter に与える space id。
     */
    var spaceId: String? by nullableStringAdapter()

    /** ダイアログに追加で渡す情報。 */
    var exData: Bundle? by nullableBundleAdapter()
  }

  /**
   * Each DialogArguments property name is used as the Bundle key, so renaming a property changes
   * its key and stops saved arguments from being read.
   */
  companion object {
    /**
     * Must differ from the Activity result codes so cancels can be distinguished.
     */
    const val CANCELABLE_RESULT_CODE = 1

    /** The builder under the name the settings and calendar screens use. */
    @Suppress("FunctionName")
    fun Builder() = DialogBuilder()

    /**
     * Delivers the result before closing the dialog, so the listener receives it while the
     * fragment is still attached.
     */
    private fun dismissWithResult(
      fragment: CustomDialogFragment,
      resultCode: Int,
      data: Bundle?
    ) {
      fragment.deliverResult(resultCode, data)
      fragment.dialog?.dismiss()
    }

    /**
     * The same exData Bundle is returned for OK and for negative clicks; only the result code
     * tells them apart. The click is logged after the result has been delivered.
     */
    private fun onOkClicked(
      args: DialogArguments, fragment: CustomDialogFragment, @Suppress("UNUSED_PARAMETER") view: View
    ) {
      dismissWithResult(fragment, Activity.RESULT_OK, args.exData)
      fragment.callback?.logClick(DialogButton.OK)
    }

    private fun onCancelClicked(
      args: DialogArguments,
      fragment: CustomDialogFragment,
      @Suppress("UNUSED_PARAMETER") view: View
    ) {
      dismissWithResult(fragment, Activity.RESULT_CANCELED, args.exData)
      fragment.callback?.logClick(DialogButton.CANCEL)
    }
  }
}
