/*
 * A group settings view that only shows the disabled notice.
 */
package servicesetting

import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface ServiceSettingView : DisposableReceiver<EventCalendarGroupPresenter> {

    fun showDisabledNotice()
}
