// Stand-ins for the ads SDK feedback popup's callback types (the SDK is not available here).
package popup

/** Told what the popup ended with: the message to show (null for none) and the feedback id. */
interface FeedbackResultListener {
    fun onMessage(message: String?)
    fun onFeedbackId(id: String)
}

/** The block dialog's four choices. */
interface PopupBlockCallback {
    fun onHidden()
    fun onOpinion()
    fun onSetting()
    fun onCancel()
}

/** The questionnaire dialog: an answer (its question number), the ad settings link, or cancel. */
interface PopupEnqueteCallback {
    fun onAnswer(answer: Int)
    fun onSetting()
    fun onCancel()
}

/** The error dialog's close button. */
interface PopupErrorCallback {
    fun onClose()
}
