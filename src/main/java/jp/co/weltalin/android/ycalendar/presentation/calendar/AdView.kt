/*
 * Ad contract for the calendar screen: bind, load, hide and release a native ad, and stream its
 * states.
 */
package jp.co.weltalin.android.ycalendar.presentation.calendar

import android.content.Context
import android.view.View
import io.reactivex.Observable

interface AdView {

    fun bindAdView(adView: View)
    fun setHidden(hidden: Boolean)
    fun loadAd(context: Context)
    fun isHidden(): Boolean
    fun refreshAd()
    fun releaseAd()
    val adStateFlow: Observable<CalendarView2.AdStatus>
}
