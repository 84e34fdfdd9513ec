/*
 * Declares favorites access: keyword search and recent places as Maybe lists of Stamp, StampAsset
 * favorites, and synchronous clear, check and reload calls.
 */
package schedule.service

import app.stamp.Stamp
import app.stamp.StampAsset
import io.reactivex.Maybe
interface FavoritesContract {
  fun searchFavorites(keyword: String): Maybe<List<Stamp>>
  fun getFavorites(): Maybe<List<StampAsset>>
  fun clearFavorites()
  fun hasFavorites(): Boolean
  fun getRecentPlaces(): Maybe<List<Stamp>>
  fun reload()
}
