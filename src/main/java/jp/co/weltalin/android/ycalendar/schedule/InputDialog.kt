/*
 * Builds single-field text-entry dialogs on a CommonDialog base. Each public show method inflates
 * the INPUT layout, sets a header, fixes the EditText's input type and length cap, and fills in
 * the current value. It then hands off to setupTextInput or setupLongTextInput, which wire the OK
 * and cancel buttons, raise the keyboard once the dialog shows, and display it. The OK path hides
 * the keyboard, passes the text to a TextConfirmListener and dismisses, while two private
 * callbacks turn that text into Schedule.Comment or Schedule.Url2 for lambda-based callers. The
 * URL dialog first parses the text as a URI, and the number dialog enables OK only while the text
 * is all digits.
 */
package jp.co.weltalin.android.ycalendar.schedule

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.common.CommonDialog
import app.util.StringUtil
import java.net.URI
import java.util.regex.Pattern
import jp.co.weltalin.android.ycalendar.DialogHelper
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import net.fortuna.ical4j.util.Uris

class InputDialog : CommonDialog() {

    interface TextConfirmListener {
        fun onTextConfirmed(text: String?)
    }

    /**
     * The parsed URI is thrown away: this method only signals an invalid value by throwing from
     * the URI constructor, and the OK handler in setupLongTextInput relies on that throw to keep
     * the dialog open.
     */
    private fun validateUri(uri: String) {
        URI(Uris.encode(uri))
    }

    private fun setupLongTextInput(context: Context, inputText: EditText, listener: TextConfirmListener) {
        // Puts the cursor after the prefilled value so typing appends to it instead of starting at
        // position 0.
        inputText.setSelection(inputText.text.toString().length)

        val bottomView = dialog.findViewById<LinearLayout>(R.id.bottom_layout)
        bottomView.setBackgroundColor(ThemeManager.getAccentColor(context))

        ThemeManager.setTouchFeedback(
                context,
                dialog.findViewById<TextView>(R.id.ok_button)
        ) {
            // IME表示を下げる
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            // Takes a local copy of the dialog so the null check and the later findViewById calls
            // use the same instance.
            val dialog = this.dialog
            if ( dialog==null ){ return@setTouchFeedback }

            val error = dialog.findViewById<TextView>(R.id.error)
            // The error text is set before validation so it is already in place if the catch
            // branch makes it visible.
            error.text = context.resources.getString(R.string.error_required_to_part)

            //URL有効チェック
            try{
                val textVal= inputText.text.toString()
                // If this throws, the listener call and dismiss are skipped and the catch shows
                // the error, so the dialog stays open with the text intact; an exception from the
                // listener on the next line also lands in that catch.
                validateUri(textVal)
                listener.onTextConfirmed(textVal)
                error.visibility = View.GONE
                dismiss()
            }catch(e: Exception){
                //エラーメッセージ表示
                error.visibility = View.VISIBLE
            }
        }

        // The cancel and on-show handlers are attached before showDialog so they are in place when
        // the dialog first appears.
        setupCancelClick(context)

        setupShowListener(context, inputText)

        setCancelable(false)
        showDialog(context)
    }

    /**
     * Cancel hides the keyboard and dismisses without calling any TextConfirmListener, so the
     * caller gets no callback and keeps its old value.
     */
    private fun setupCancelClick(context: Context) {
        // キャンセルボタンにイベントを追加
        val cancelButton = dialog.findViewById<TextView>(R.id.cancel_button)
        cancelButton.setOnClickListener{ view ->
            //IME表示を下げ
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            dismiss()
        }
    }

    /**
     * Runs the keyboard request from the on-show event, once the dialog's window is up, rather
     * than while the views are still being built.
     */
    private fun setupShowListener(context: Context, inputText: EditText) {
        // INPUT型ダイアログ表示イベント
        dialog.setOnShowListener {
            // ソフトウェアキーボードを表示
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(inputText, 0)
        }
    }

    /**
     * Same wiring as setupLongTextInput, but without URI validation: OK always reports the text
     * and closes.
     */
    private fun setupTextInput(context: Context, inputText: EditText, listener: TextConfirmListener) {
        inputText.setSelection(inputText.text.toString().length)

        val bottomView = dialog.findViewById<LinearLayout>(R.id.bottom_layout)
        bottomView.setBackgroundColor(ThemeManager.getAccentColor(context))

        ThemeManager.setTouchFeedback(
                context,
                dialog.findViewById<TextView>(R.id.ok_button)
        ) {
            // IME表示を下げる
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            if( dialog==null ){ return@setTouchFeedback }

            //入力値をセット
            val textDescriptionValue = inputText.text
            // An empty field is reported as null rather than "", so callers can treat a cleared
            // field as "no value"; for example "" becomes null and "abc" stays "abc".
            val textVal = if(textDescriptionValue==null || textDescriptionValue.isEmpty()) null else inputText.text.toString()
            listener.onTextConfirmed(textVal)
            dismiss()
        }

        setupCancelClick(context)

        setupShowListener(context, inputText)

        setCancelable(false)
        showDialog(context)
    }

    /**
     * Adapts the raw-text callback to a lambda that takes a Schedule.Comment.
     */
    private class MemoInputCallback(
        listener: (Schedule.Comment?) -> Unit
    ) : TextConfirmListener {

        private val listener: (Schedule.Comment?) -> Unit

        init {
            this.listener = listener
        }

        override fun onTextConfirmed(text: String?) {
            // null stays null; other text has its carriage returns normalized by StringUtil before
            // wrapping, and since setupTextInput already maps empty text to null, the text here is
            // never empty.
            val communication = if (text != null) {
                Schedule.Comment(StringUtil.normalizeCarriageReturns(text))
            } else {
                null
            }

            this.listener.invoke(communication)
        }
    }

    /**
     * メモ入力ダイアログを表示
     */
    fun showMemoInput(context: Context, memo: Schedule.Comment?, listener: (Schedule.Comment?) -> Unit) {
        showLayout(context, DialogHelper.DialogStyle.INPUT.layoutResId)
        setHeader(context.resources.getString(R.string.schedule_memo), R.drawable.icon_24_memopad)

        val inputText = dialog.findViewById<EditText>(R.id.text_description_field)
        // Multi-line plain text capped at 10000 characters, as the memo may span several lines.
        inputText.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        inputText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10000))

        inputText.setText(memo?.value)

        setupTextInput(context, inputText, MemoInputCallback(listener))
    }

    private class TextInputCallback(
            listener: (Schedule.Url2?) -> Unit
    ) : TextConfirmListener {

        private val listener: (Schedule.Url2?) -> Unit

        init {
            this.listener = listener
        }

        override fun onTextConfirmed(text: String?) {
            // Both null and empty map to no URL, so a blank entry clears the schedule's URL.
            val url = if (text == null || text.isEmpty()) {
                null
            } else {
                Schedule.Url2(text)
            }

            this.listener.invoke(url)
        }
    }

    /**
     * タイトル入力ダイアログを表示
     */
    fun showTitleInput(context: Context, listener: TextConfirmListener, title:String?, value:String?) {
        showLayout(context, DialogHelper.DialogStyle.INPUT.layoutResId)
        // Unlike the other dialogs, the header gets the caller's title and 0 in place of a
        // drawable resource.
        setHeader(title, 0)

        val inputText = dialog.findViewById<EditText>(R.id.text_description_field)
        inputText.inputType = InputType.TYPE_CLASS_TEXT
        inputText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))

        // A null value is shown as an empty field; the caller receives the raw text through its
        // own listener, capped at 200 characters.
        if (value == null) {
            inputText.setText("")
        }
        else {
            inputText.setText(value)
        }
        setupTextInput(context, inputText, listener)
    }

    /**
     * 数値入力ダイアログを表示
     */
    fun showNumberInput(context: Context, initialText: String?, listener: TextConfirmListener) {
        showLayout(context, DialogHelper.DialogStyle.INPUT.layoutResId)
        setHeader(context.resources.getString(R.string.schedule_phone_number), R.drawable.icon_24_tel)

        val inputText = dialog.findViewById<EditText>(R.id.text_description_field)
        inputText.inputType = InputType.TYPE_CLASS_NUMBER
        // The number keyboard with a 20-character cap; the watcher below still checks the content,
        // since the filter only limits length.
        inputText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))

        if (initialText == null) {
            inputText.setText("")
        }
        else {
            inputText.setText(initialText)
        }

        // The initial text is set before this watcher is attached, so it is only checked from the
        // first edit on.
        inputText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // The anchors require the whole text to be digits, and the empty string matches:
                // "0901234" passes, "090-1234" fails, and "" passes, keeping OK enabled so
                // setupTextInput reports null.
                val matcher = Pattern.compile("^[0-9]*$").matcher(editable)
                val okButton = dialog.findViewById<View>(R.id.ok_button) as TextView
                val error = dialog.findViewById<TextView>(R.id.error)
                error.text = context.resources.getString(R.string.error_illegal_phone_number)

                if ( matcher.find() ) {
                    // OK is re-enabled only when it is currently disabled; if it is already
                    // enabled nothing changes, including the error's visibility.
                    when (okButton.isEnabled) {
                        //無効の場合
                        false -> {
                            //エラーメッセージ非表示
                            error.visibility = View.GONE

                            //OKボタン有効化
                            setOkEnabled(true)
                        }
                        true -> Unit
                    }
                }
                else {
                    //エラーメッセージ表示
                    error.visibility = View.VISIBLE

                    //OKボタン無効化
                    setOkEnabled(false)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        setupTextInput(context, inputText, listener)
    }

    /**
     * URL入力ダイアログを表示
     */
    fun showDescriptionInput(context: Context, description: Schedule.Url2?, listener: (Schedule.Url2?) -> Unit) {
        showLayout(context, DialogHelper.DialogStyle.INPUT.layoutResId)
        setHeader(context.resources.getString(R.string.schedule_description), R.drawable.icon_24_textdocument)

        val inputText = dialog.findViewById<EditText>(R.id.text_description_field)
        // The URI text variation gives a URL-oriented keyboard, with a 2000-character cap.
        inputText.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI)
        inputText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(2000))

        val presentValue = description?.value ?: ""
        inputText.setText(presentValue)

        // Goes through the validating path, so text that java.net.URI rejects never reaches
        // TextInputCallback.
        setupLongTextInput(context, inputText, TextInputCallback(listener))
    }
}
