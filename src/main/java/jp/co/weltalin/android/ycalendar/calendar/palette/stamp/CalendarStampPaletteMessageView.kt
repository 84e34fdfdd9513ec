/*
 * Shows one of two empty-state messages inside this LinearLayout: a main text with optional sub
 * text and a button, or a single line of text. Each form lives in a ViewStub that is inflated only
 * the first time it is needed. Every public show method first calls setMessageState to pick and
 * inflate the form, then fills its text from string resources. That order matters because the
 * child view fields stay null until inflation, and the null-safe writes would otherwise skip
 * silently. hideMessage hides the whole view but keeps any inflated children, their text and their
 * click listener.
 */
package jp.co.weltalin.android.ycalendar.calendar.palette.stamp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import jp.co.weltalin.android.ycalendar.R

class CalendarStampPaletteMessageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Because this view is passed as the parent, inflate attaches the layout's children to it and
     * returns this view itself. Setting rootView's visibility therefore shows or hides the whole
     * message view.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.view_palette_stamp_message, this)

    /**
     * Stays null until the with-button stub is inflated, so a non-null value also means "already
     * inflated". The other TextView and Space fields below are filled in the same step.
     */
    private var withButtonMessageView: View? = null
    private var mainTextView: TextView? = null
    private var subTextView: TextView? = null
    private var buttonTextView: TextView? = null
    private var spaceBetween: Space? = null
    /**
     * Also serves as the "already inflated" marker for the text-only stub.
     */
    private var onlyTextView: TextView? = null

    enum class MessageType {
        NONE,

        // カテゴリーにスタンプが1つもない
        NO_STAMP_CATEGORY,

        // 検索フラグメント立ち上げたけど何も検索してない状態
        SEARCH_FIRST,

        // 検索した結果、スタンプがない状態
        SEARCH_NO_STAMP,

        // 履歴画面でスタンプを登録していない or 何もカテゴリーを選択していない
        NO_HISTORY_AND_CATEGORY
    }

    /**
     * Only one form is visible at a time: the stub needed for the chosen type is inflated, that
     * form is shown and the other is set to GONE. The other form is left uninflated if it was
     * never used.
     */
    private fun setMessageState(messageType: MessageType) {

        // 全部消す
        when (messageType) {
            MessageType.NONE -> {
                rootView.visibility = View.GONE
            }

            // 二つともボタンありなので、共通化している
            MessageType.NO_STAMP_CATEGORY, MessageType.NO_HISTORY_AND_CATEGORY -> {
                inflateWithButtonMessage()
                rootView.visibility = View.VISIBLE
                withButtonMessageView?.visibility = View.VISIBLE
                onlyTextView?.visibility = View.GONE
            }
            MessageType.SEARCH_FIRST, MessageType.SEARCH_NO_STAMP -> {
                inflateOnlyTextMessage()
                rootView.visibility = View.VISIBLE
                withButtonMessageView?.visibility = View.GONE
                onlyTextView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * ViewStub.inflate replaces the stub in the hierarchy, so a second lookup by the stub id would
     * return null and the !! would throw. The early return keeps inflation to a single time.
     */
    private fun inflateWithButtonMessage() {
        if (withButtonMessageView != null) {
            return
        }
        val withButtonMessage = rootView.findViewById<ViewStub>(R.id.with_button_message)!!.inflate()
        mainTextView = withButtonMessage.findViewById(R.id.with_button_message_main_text)
        subTextView = withButtonMessage.findViewById(R.id.with_button_message_sub_text)
        buttonTextView = withButtonMessage.findViewById(R.id.with_button_message_button_text)
        spaceBetween = withButtonMessage.findViewById(R.id.space_between_button_and_main_text)
        withButtonMessageView = withButtonMessage
    }

    private fun inflateOnlyTextMessage() {
        if (onlyTextView != null) {
            return
        }
        // The cast requires the stub's layout to be a bare TextView.
        onlyTextView = rootView.findViewById<ViewStub>(R.id.only_text_message)!!.inflate() as TextView
    }

    /**
     * Needs inflateWithButtonMessage to have run first, since every field written here is null
     * before that. An empty subText hides the sub text and shows the Space instead, so the main
     * text and button keep a gap. Each call replaces the click listener, so only the latest event
     * runs.
     */
    private fun showMessageWithButton(mainText: String, subText: String, buttonText: String, event: () -> Unit) {

        // 0文字だった場合通常に見せる必要がある。
        if (subText.isEmpty()) {
            subTextView?.visibility = View.GONE
            spaceBetween?.visibility = View.VISIBLE
        } else {
            subTextView?.visibility = View.VISIBLE
            spaceBetween?.visibility = View.GONE
        }

        mainTextView?.text = mainText
        subTextView?.text = subText
        buttonTextView?.text = buttonText
        buttonTextView?.setOnClickListener { event() }
    }

    private fun setMessageViewOnlyText(text: String) {
        onlyTextView?.text = text
    }

    fun hideMessage() {
        setMessageState(MessageType.NONE)
    }

    /**
     * For example, the first call inflates the with-button stub, hides any text-only message, then
     * fills in the texts and attaches event to the button.
     */
    fun showNoStampCategoryMessage(event: () -> Unit) {
        setMessageState(MessageType.NO_STAMP_CATEGORY)
        val mainText = resources.getString(R.string.stamp_palette_no_category_main_message)
        val subText = resources.getString(R.string.stamp_palette_no_category_sub_message)
        val buttonText = resources.getString(R.string.stamp_common_set_stamp_button)
        showMessageWithButton(mainText, subText, buttonText, event)
    }

    fun showSearchFirstMessage() {
        setMessageState(MessageType.SEARCH_FIRST)
        setMessageViewOnlyText(resources.getString(R.string.stamp_palette_search_first_message))
    }

    fun showSearchNoStampMessage() {
        setMessageState(MessageType.SEARCH_NO_STAMP)
        setMessageViewOnlyText(resources.getString(R.string.stamp_palette_search_no_stamp_message))
    }

    fun showNoHistoryMessage(event: () -> Unit) {
        setMessageState(MessageType.NO_HISTORY_AND_CATEGORY)
        val mainText = resources.getString(R.string.stamp_palette_no_history_main_message)
        val subText = resources.getString(R.string.stamp_palette_no_history_sub_message)
        val buttonText = resources.getString(R.string.stamp_common_set_stamp_button)
        showMessageWithButton(mainText, subText, buttonText, event)
    }
}
