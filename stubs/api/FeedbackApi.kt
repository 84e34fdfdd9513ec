// Stand-in for the ads SDK feedback popup's API client (the SDK and its feedback servers are not
// available here). Instead of calling the status, block and questionnaire URLs of the feedback
// data it answers on the calling thread and keeps each request it was given in `sent`, in order
// ("status", "block", "answer=<n>"), with the URL it was meant for. The status answer comes from
// `loginStatus`: true signed in, false not signed in, null a failed request.
package api

import android.content.Context
import app.feedback.FeedbackData

class FeedbackAnswerRequest(val answer: Int)

class FeedbackStatusResponse(private val login: Boolean) {
    fun isLogin(): Boolean? = login
    fun isNonLogin(): Boolean? = !login
}

interface FeedbackStatusCallback {
    fun onSuccess(code: Int?, response: FeedbackStatusResponse?)
    fun onFailure(code: Int?)
    fun onTimeout()
}

interface FeedbackBlockApiCallback {
    fun onSuccess(code: Int?)
    fun onFailure(code: Int?)
    fun onTimeout()
}

interface FeedbackEnqueteApiCallback {
    fun onSuccess(code: Int?)
    fun onFailure(code: Int?)
    fun onTimeout()
}

class FeedbackApiClient(val context: Context, val data: FeedbackData) {

    fun requestStatus(callback: FeedbackStatusCallback) {
        record("status", data.statusApiUrl)
        val status = loginStatus
        if (status == null) callback.onFailure(500) else callback.onSuccess(200, FeedbackStatusResponse(status))
    }

    fun sendBlock(callback: FeedbackBlockApiCallback) {
        record("block", data.blockApiUrl)
        callback.onSuccess(200)
    }

    fun sendAnswer(request: FeedbackAnswerRequest, callback: FeedbackEnqueteApiCallback) {
        record("answer=${request.answer}", data.enqueteApiUrl)
        callback.onSuccess(200)
    }

    private fun record(what: String, url: String?) {
        synchronized(sent) { sent.add("$what $url") }
    }

    companion object {
        @JvmStatic
        @Volatile
        var loginStatus: Boolean? = false

        @JvmStatic
        val sent: MutableList<String> = ArrayList()
    }
}
