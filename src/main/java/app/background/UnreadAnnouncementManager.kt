/*
 * Tracks which search items were seen by keeping their ids in the tag store. getHistory emits the
 * items whose ids are not stored, and addHistory adds an id.
 */
package app.background

import app.recommend.RecommendApp
import io.reactivex.Maybe
import app.calendar.api.EventSearchResult
import app.calendar.api.TagSelection
import schedule.service.SearchHistoryContract

class UnreadAnnouncementManager(
    private val appInfoRepository: EventSearchResult,
    private val viewActionRepository: TagSelection
) : SearchHistoryContract {

    override fun getHistory(): Maybe<List<RecommendApp>> {
        // Completes empty instead of succeeding with an empty list; both stores are read again on
        // each subscription.
        return Maybe.create { emitter ->
            val announcements = appInfoRepository.getSearchItems()
            val ids = viewActionRepository.getTags()
            val unread = announcements.filter { a -> !ids.contains(a.id) }

            if (unread.isEmpty()) {
                emitter.onComplete()
            } else {
                emitter.onSuccess(unread)
            }
        }
    }

    override fun addHistory(id: String) {
        val ids = viewActionRepository.getTags()
        viewActionRepository.setTags(ids + id)
    }
}
