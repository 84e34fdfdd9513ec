/*
 * Declares ad loading as an Observable of AdEndState, a nullable NativeAd getter and a clear call.
 */
package schedule.service

import app.end.AdEndState
import app.feedback.NativeAd
import io.reactivex.Observable
interface NativeAdProvider {
  /**
   * needClear defaults to true, so calling getAd() with no argument passes true.
   */
  fun getAd(needClear: Boolean = true) : Observable<AdEndState>
  fun getNativeAd(): NativeAd?
  fun clear()
}
