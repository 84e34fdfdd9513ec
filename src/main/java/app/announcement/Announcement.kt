/*
 * Holds one announcement and derives flags: updated when its id differs from the last stored id,
 * important for category "important", complete when every field is non-empty.
 */
package app.announcement

class Announcement(
    val id: String?,
    private val category: String?,
    val title: String?,
    val date: String?,
    val url: String?,
    private val lastAnnouncementId: String
) {
    val isUpdated: Boolean
        get() = lastAnnouncementId != id

    val isImportant: Boolean
        get() = "important" == category

    val isComplete: Boolean
        get() = !id.isNullOrEmpty() &&
                !category.isNullOrEmpty() &&
                !title.isNullOrEmpty() &&
                !date.isNullOrEmpty() &&
                !url.isNullOrEmpty()
}
