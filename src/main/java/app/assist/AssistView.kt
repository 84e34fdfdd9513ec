/*
 * View contract holding the two outcomes the presenter picks on start.
 */
package app.assist

import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface AssistView : DisposableReceiver<AssistPresenter> {

    fun showAssistDisabled()

    fun load()

}
