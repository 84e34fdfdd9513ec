/*
 * Maps abstract dialog element keys to Android resource ids, choosing a dark or light resource
 * where the two differ. Callers pick an enum constant and pass the theme flag. layoutId and
 * drawableId branch on that flag, while the three view-id methods accept it but return the same id
 * for both themes. Each when covers every constant of its enum, so adding a constant stops
 * compilation until it gets a mapping.
 */
package app.feedback2

import jp.co.weltalin.android.ads.R

/**
 * Resource ids of the ad feedback dialogs (block and questionnaire) in their light and dark
 * variants. The light and dark layouts share view ids; layouts and answer backgrounds differ.
 */
internal object ViewIdResolver {

    /**
     * Each of these layouts has separate light and dark resource files.
     */
    enum class LayoutId { BLOCK, ENQUETE, ENQUETE_ANSWER }

    enum class ViewId { OVERLAY, LOADING, HIDDEN_VIEW, OPINION_VIEW, SETTING_TEXT, CANCEL }

    /**
     * OVERLAY, LOADING, SETTING_TEXT and CANCEL resolve to the same ids as the ViewId constants of
     * the same name.
     */
    enum class EnqueteViewId { OVERLAY, LOADING, NONLOGIN_TEXT, ITEMS, SETTING_TEXT, CANCEL }

    enum class AnswerViewId { ANSWER_VIEW }

    /**
     * Three answer backgrounds, each with a dark variant picked by drawableId.
     */
    enum class DrawableId { ENQUETE_ANSWER_TOP, ENQUETE_ANSWER, ENQUETE_ANSWER_BOTTOM }

    /**
     * For example, layoutId(BLOCK, true) returns feedback_block_dialog_dark, and layoutId(BLOCK,
     * false) returns feedback_block_dialog.
     */
    fun layoutId(id: LayoutId, isDarkTheme: Boolean): Int = when (id) {
        LayoutId.BLOCK -> if (isDarkTheme) R.layout.feedback_block_dialog_dark else R.layout.feedback_block_dialog
        LayoutId.ENQUETE -> if (isDarkTheme) R.layout.feedback_enquete_dialog_dark else R.layout.feedback_enquete_dialog
        LayoutId.ENQUETE_ANSWER -> if (isDarkTheme) R.layout.feedback_enquete_answer_dark else R.layout.feedback_enquete_answer
    }

    /**
     * The theme flag is unused because light and dark layouts share these ids.
     */
    @Suppress("UNUSED_PARAMETER")
    fun viewId(id: ViewId, isDarkTheme: Boolean): Int = when (id) {
        ViewId.OVERLAY -> R.id.feedback_overlay
        ViewId.LOADING -> R.id.feedback_loading
        ViewId.HIDDEN_VIEW -> R.id.feedback_hidden
        ViewId.OPINION_VIEW -> R.id.feedback_opinion
        ViewId.SETTING_TEXT -> R.id.feedback_setting
        ViewId.CANCEL -> R.id.feedback_cancel
    }

    @Suppress("UNUSED_PARAMETER")
    fun enqueteViewId(id: EnqueteViewId, isDarkTheme: Boolean): Int = when (id) {
        EnqueteViewId.OVERLAY -> R.id.feedback_overlay
        EnqueteViewId.LOADING -> R.id.feedback_loading
        EnqueteViewId.NONLOGIN_TEXT -> R.id.feedback_nonlogin
        EnqueteViewId.ITEMS -> R.id.feedback_items
        EnqueteViewId.SETTING_TEXT -> R.id.feedback_setting
        EnqueteViewId.CANCEL -> R.id.feedback_cancel
    }

    @Suppress("UNUSED_PARAMETER")
    fun answerViewId(id: AnswerViewId, isDarkTheme: Boolean): Int = when (id) {
        AnswerViewId.ANSWER_VIEW -> R.id.feedback_answer
    }

    /**
     * For example, drawableId(ENQUETE_ANSWER_TOP, true) returns feedback_enquete_answer_top_dark,
     * and with false the same key gives the light drawable.
     */
    fun drawableId(id: DrawableId, isDarkTheme: Boolean): Int = when (id) {
        DrawableId.ENQUETE_ANSWER_TOP -> if (isDarkTheme) R.drawable.feedback_enquete_answer_top_dark else R.drawable.feedback_enquete_answer_top
        DrawableId.ENQUETE_ANSWER -> if (isDarkTheme) R.drawable.feedback_enquete_answer_dark else R.drawable.feedback_enquete_answer
        DrawableId.ENQUETE_ANSWER_BOTTOM -> if (isDarkTheme) R.drawable.feedback_enquete_answer_bottom_dark else R.drawable.feedback_enquete_answer_bottom
    }
}
