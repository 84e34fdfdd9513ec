/*
 * Request body holding a list of ids; convert wraps the given list as it is.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.assist.datamodel

data class UnsubscribePostRequest(
    val id: List<String>
) {
    companion object {
        fun convert(ids: List<String>): UnsubscribePostRequest = UnsubscribePostRequest(ids)
    }
}
