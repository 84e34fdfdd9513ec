package schedule.service

import app.stamp.Stamp
import app.stamp.StampAsset
import f5.j_2

interface FavoritesContract {
  fun searchFavorites(keyword: String): j_2<List<Stamp>>
  /**
   * May yield a null list, unlike the other queries here.
   */
  fun getFavorites(): j_2<List<StampAsset>?>
  fun clearFavorites()
  fun hasFavorites(): Boolean
  fun getRecentPlaces(): j_2<List<Stamp>>
  fun reload()
}
