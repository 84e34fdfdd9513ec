/*
 * Declares place search and location history storage over RxJava types; history writes return
 * Completable and carry no value.
 */
package schedule.service

import app.location.Location2
import app.location.LocationHistory
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation

interface MapContract {
  /**
   * Takes a stream of keywords and returns a stream of suggestion lists rather than a single
   * result.
   */
  fun searchPlaces(keywordSubject: Observable<String>): Observable<List<SuggestedLocation>>
  fun observeLocationHistory(): Single<List<LocationHistory>>
  fun deleteLocation(locationHistory: LocationHistory): Completable
  fun saveLocation(location: Location2): Completable
  fun clearHistory(): Completable
}
