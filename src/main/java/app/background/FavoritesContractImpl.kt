/*
 * Exposes favorites operations by passing stamp list, history and search queries straight to the
 * stamp repository, while clearing, reloading and the favorites check go through the TagSelection
 * instance, with the TimeProvider supplying the current time.
 */
package app.background

import app.calendar.api.CalendarViewModel
import app.calendar.api.StampRepository
import app.calendar.api.TagSelection
import app.calendar.api.TimeProvider
import app.stamp.Stamp
import app.stamp.StampAsset
import io.reactivex.Maybe
import schedule.service.FavoritesContract

class FavoritesContractImpl(
        private val appSystemConfigRepository: CalendarViewModel,
        private val deviceTimeRepository: TimeProvider,
        private val stampRepository: StampRepository,
        private val viewActionRepository: TagSelection
) : FavoritesContract {

    override fun clearFavorites() {
        viewActionRepository.removeTag(
                null
        )
    }

    override fun getFavorites(): Maybe<List<StampAsset>> {
        return stampRepository.getStampList()
    }

    override fun getRecentPlaces(): Maybe<List<Stamp>> {
        return stampRepository.getStampHistory()
    }

    override fun hasFavorites(): Boolean {
        // Gives true only when a tag start exists and the current time is still inside the window
        // after it; e.g. a start at 1000 s gives true until the current time reaches 1210600 s,
        // and a missing start gives false.
        return viewActionRepository.getTagStart()?.let {
            // 1209600 seconds = 14 days
            deviceTimeRepository.getCurrentTime().seconds < it.seconds + 1209600L
        } ?: false
    }

    override fun reload() {
        // removeTag gets the current time only when getCount() is below the threshold; otherwise
        // reload does nothing.
        if (appSystemConfigRepository.getCount() < 239) {
            viewActionRepository.removeTag(deviceTimeRepository.getCurrentTime())
        }
    }

    override fun searchFavorites(keyword: String): Maybe<List<Stamp>> {
        return stampRepository.searchStamps(keyword)
    }

    companion object
}
