/*
 * Serializable enquete entry pairing a text with a qn value.
 */
package app.feedback

import java.io.Serializable

data class FeedbackEnqueteData(
    val text: String?,
    val qn: Int? // nullを許可
) : Serializable
