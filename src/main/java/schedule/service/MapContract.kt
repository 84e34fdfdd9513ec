package schedule.service

import app.location.Location2
import app.location.LocationHistory
import f5.b_2
import f5.o_2
import f5.u_2
import jp.co.weltalin.android.ycalendar.domain.entity.map.SuggestedLocation

interface MapContract {
  /**
   * Takes keywordSubject whole rather than a single String, and returns the suggestion lists in
   * the same wrapper type.
   */
  fun searchPlaces(keywordSubject: o_2<String>): o_2<List<SuggestedLocation>>
  fun observeLocationHistory(): u_2<List<LocationHistory>>
  fun deleteLocation(locationHistory: LocationHistory): b_2
  fun saveLocation(location: Location2): b_2
  fun clearHistory(): b_2
}
