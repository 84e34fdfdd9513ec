/*
 * Forwards a tapped stamp from the grid view to the host Activity's selection listener.
 */
package app.stamp.select

import app.stamp.Stamp

class StampSelectPresenter(private val view: SelectStampView) : StampSelectListener {
    override fun onStampSelected(stamp: Stamp) {
        view.getParentView().onStampSelected(stamp)
    }
}
