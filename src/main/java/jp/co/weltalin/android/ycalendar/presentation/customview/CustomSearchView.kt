/*
 * Builds a search box from an inflated text field and close button, and reports to a
 * SearchView.OnQueryTextListener. Each edit goes from the field through SearchTextWatcher and
 * dispatchTextChanged into onQueryChanged, which toggles the close button and reports only text
 * that differs from the stored query. Any editor action runs submitQuery, which hides the keyboard
 * when no listener is set or when the listener returns true. While clearFocus runs, the
 * clearingFocus flag makes both focus-request methods return false.
 */
package jp.co.weltalin.android.ycalendar.presentation.customview

import android.content.Context
import android.graphics.Rect
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import jp.co.weltalin.android.customlog.R

/**
 * 文字取得及び設定を行う検索ビュー。
 */
class CustomSearchView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.attr.searchViewStyle)

    /**
     * 登録する検索ボックスのTextWatcher
     * @see SearchTextWatcher
     */
    private val textWatcher = SearchTextWatcher(this)

    private var queryListener: SearchView.OnQueryTextListener ?= null

    /**
     * Holds the last text passed to onQueryChanged; it starts null, so the first change is always
     * reported.
     */
    private var query: CharSequence?= null

    private var clearingFocus = false

    /**
     * When true, submitQuery skips the trimmed-length check, so text that is empty or only spaces
     * is still submitted.
     */
    private var forceSubmit = false

    /**
     * 検索ボタンのonEditorAction
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, keyEvent ->
        submitQuery()
        // Returning true marks the action handled; the action id and key event are ignored, so
        // every editor action submits.
        true
    }

    private lateinit var editText: EditText

    private lateinit var closeButton: ImageView

    init {
        // Passing this as root attaches the layout's views to this LinearLayout and returns this
        // same view.
        val searchView = LayoutInflater.from(context).inflate(R.layout.search_layout, this)
        // 検索のEditTextを初期化
        editText = searchView
                .findViewById<View>(R.id.search_text) as EditText
        editText.addTextChangedListener(textWatcher)
        editText.setOnEditorActionListener(editorActionListener)
        // 検索中のクローズボタンを初期化
        closeButton =
                searchView.findViewById<View>(R.id.search_close_btn) as ImageView
        closeButton.setOnClickListener { clearQuery() }

        updateCloseButton()
    }

    /**
     * 検索BOX内テキストが空でない場合はクリアしてフォーカスを移す
     */
    private fun clearQuery() {
        // setText here fires onQueryChanged, which hides the close button and sends the listener
        // an empty string.
        if (!TextUtils.isEmpty(editText.text)) {
            editText.setText("")
            editText.requestFocus()
        }
    }

    /**
     * 検索ボタンを押した際又はIMEAction=Searchを押した際の処理
     */
    private fun submitQuery() {
        val editable = editText.text
        // Example: "  " has a trimmed length of 0, so it is submitted only after
        // enableForceSubmit.
        if (editable != null && (forceSubmit
                        || TextUtils.getTrimmedLength(editable) > 0)) {
            // A listener that returns false keeps the keyboard open.
            if (queryListener == null || queryListener!!.onQueryTextSubmit(editable.toString())) {
                setImeVisibility(false)
            }
        }
    }

    /**
     * 検索ボックスのテキストが変わった時の処理
     * [SearchTextWatcher]から使用される
     */
    private fun onQueryChanged(s: CharSequence) {
        updateCloseButton()
        // query is updated even when no listener is set, so a listener set later is compared
        // against the current text.
        if (queryListener != null && !TextUtils.equals(s, query)) {
            queryListener?.onQueryTextChange(s.toString())
        }
        query = s.toString()
    }

    private fun updateCloseButton() {
        val hasText = !TextUtils.isEmpty(editText.text)
        closeButton.visibility = if (hasText) VISIBLE else GONE
        val closeButtonImg = closeButton.drawable
        if (closeButtonImg != null) {
            // The drawable gets the enabled state when there is text and the empty state
            // otherwise, so a state-list drawable can change its look.
            closeButtonImg.state = if (hasText) ENABLED_STATE_SET
            else EMPTY_STATE_SET
        }
    }

    /**
     * IMEの表示状態を設定する
     *
     * @param visible IME表示or非表示
     */
    private fun setImeVisibility(visible: Boolean) {
        val imm = context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (!visible) {
            imm.hideSoftInputFromWindow(editText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } else if (imm.isActive(editText)) {
            imm.showSoftInput(editText, 0)
        }
    }

    override fun clearFocus() {
        // Set before super.clearFocus so that any focus request made while clearing is refused
        // instead of refocusing the text field.
        clearingFocus = true
        super.clearFocus()
        editText.clearFocus()
        setImeVisibility(false)
        clearingFocus = false
    }

    /**
     * 空白のみのテキストでも送信できるようにする
     */
    fun enableForceSubmit() {
        forceSubmit = true
    }

    fun requestQueryFocus(): Boolean {
        return if (clearingFocus) false else editText.requestFocus()
    }

    fun getQuery(): CharSequence = editText.text

    fun setQuery(query: CharSequence, submit: Boolean) {
        editText.setText(query)
        // setText has already reported the change; submitting still needs non-blank text unless
        // forceSubmit is set, so "  " with submit true is not sent.
        if (submit && query.isNotEmpty()) {
            submitQuery()
        }
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return if (clearingFocus || !isFocusable) false else editText.requestFocus(direction, previouslyFocusedRect)
    }

    fun setHint(hint: String) {
        editText.hint = hint
    }

    fun setImeOption(imeOptions: Int) {
        editText.imeOptions = imeOptions
    }

    fun setInputFilters(filters: Array<InputFilter>) {
        editText.filters = filters
    }

    /**
     * The listener is attached to the inner text field, so it sees that field's focus changes, not
     * this layout's.
     */
    override fun setOnFocusChangeListener(onFocusChangeListener: View.OnFocusChangeListener?) {
        editText.onFocusChangeListener = onFocusChangeListener
    }

    fun setOnQueryTextListener(listener: SearchView.OnQueryTextListener) {
        queryListener = listener
    }

    companion object {
        /**
         * テキストエリアの変更通知を行う `TextView.addTextChangedListener(TextWatcher)` でリスナからインスタンスをもらっているので
         * @param view CustomSearchViewのインスタンス
         * @param s 変更後のテキスト
         */
        fun dispatchTextChanged(view: CustomSearchView, s: CharSequence) {
            // Lets SearchTextWatcher reach the private onQueryChanged.
            view.onQueryChanged(s)
        }
    }
}
