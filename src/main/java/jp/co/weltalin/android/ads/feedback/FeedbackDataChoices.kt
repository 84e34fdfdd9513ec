package jp.co.weltalin.android.ads.feedback

import app.feedback.FeedbackData
import app.feedback.FeedbackEnqueteData

/** The questionnaire's answers, in the order the ad gave them. */
internal fun FeedbackData.getChoices(): List<FeedbackEnqueteData> = enquete

/** The feedback's id: the key its result listener is registered under (see ListenerStore). */
internal fun FeedbackData.getId(): String = hashCode().toString()
