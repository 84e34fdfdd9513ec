/*
 * Holds mutable feedback settings, including nullable URL and parameter strings and a list of
 * enquete entries; it is Serializable, so every field type must stay serializable.
 */
package app.feedback

import java.io.Serializable

data class FeedbackData(
    var type: String? = null,
    var optoutUrl: String? = null,
    var statusApiUrl: String? = null,
    var blockApiUrl: String? = null,
    var enqueteApiUrl: String? = null,
    var paramsM: String? = null,
    var paramsO: String? = null,
    val enquete: MutableList<FeedbackEnqueteData> = mutableListOf()
) : Serializable
