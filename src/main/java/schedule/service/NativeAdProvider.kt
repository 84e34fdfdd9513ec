package schedule.service

import app.end.AdEndState
import app.feedback.NativeAd
import f5.o_2

interface NativeAdProvider {
  /**
   * needClear is true when the caller omits it.
   */
  fun getAd(needClear: Boolean = true) : o_2<AdEndState>
  fun getNativeAd(): NativeAd?
  fun clear()
}
