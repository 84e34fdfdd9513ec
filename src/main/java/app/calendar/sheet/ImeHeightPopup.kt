/*
 * Keeps a zero-width, full-height popup alive over the activity and reports the height of the
 * visible window area each time the layout changes. The init block sets up the keyboard handling
 * and a layout listener that reads the visible frame. show attaches the popup to the activity's
 * content view and registers that listener, and dismiss3 removes both. show must run after the
 * content view has a window token, or nothing is shown.
 */
package app.calendar.sheet

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * IME の高さを測るための PopupWindow。
 *
 * [android.view.ViewTreeObserver.OnGlobalLayoutListener] が呼ばれるたびに、
 * 表示領域の [android.graphics.Rect.height] を [show] で登録された `listener` に通知する。
 *
 * @param activity ポップアップを表示する Activity
 */
class ImeHeightPopup(private val activity: Activity) : PopupWindow() {

    private var heightListener: ((Int) -> Unit)? = null
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener

    init {
        // Lets the popup's window respond to the soft keyboard, so its frame shrinks when the
        // keyboard opens.
        this.inputMethodMode = INPUT_METHOD_NEEDED
        this.contentView = View(activity)
        // Zero width keeps the popup from covering anything, while full height lets it follow the
        // space above the keyboard.
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        // API 30 未満は adjustResize、それ以降は IME のインセットを下パディングとして反映する
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        } else {
            // On API 30 and later the bottom padding equals the keyboard inset; the insets are
            // returned unconsumed.
            this.contentView.setOnApplyWindowInsetsListener { v, insets ->
                v.setPadding(0, 0, 0, insets.getInsets(WindowInsets.Type.ime()).bottom)
                insets
            }
        }
        layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            contentView.getWindowVisibleDisplayFrame(rect)
            // Does nothing when no listener is set, which is the case before show and after
            // dismiss3.
            heightListener?.invoke(rect.height())
        }
    }

    fun show(listener: (Int) -> Unit) {
        val contentView = activity.findViewById<View>(android.R.id.content)!!
        if (!isShowing && contentView.windowToken != null) {
            showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0)
            this.contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }
        heightListener = listener
    }

    fun dismiss3() {
        dismiss()
        heightListener = null
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
