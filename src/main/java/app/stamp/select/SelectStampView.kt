/*
 * Gives the grid presenter a way to reach the host's selection listener.
 */
package app.stamp.select

import jp.co.weltalin.android.ycalendar.DisposableReceiver

interface SelectStampView : DisposableReceiver<StampSelectListener> {
    fun getParentView(): StampPickerView.StampSelectionListener
}
