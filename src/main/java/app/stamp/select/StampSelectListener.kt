/*
 * Callback for a tap on a stamp in the grid, carrying that stamp.
 */
package app.stamp.select

import app.stamp.Stamp

interface StampSelectListener {
    fun onStampSelected(stamp: Stamp)
}
