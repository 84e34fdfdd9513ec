/*
 * Lets the presenter show one illustration per known service, or hide the illustration.
 */
package app.schedule.detail

import app.schedule.log.ScheduleDetailFullView

interface ScheduleDetailImageView: ScheduleDetailFullView {
    fun showYAuctionImage()
    fun showJLeagueImage()
    fun showPayPayFleaMarketImage()
    fun showYShoppingImage()
    fun showNpbImage()
    fun showWorldSoccerImage()
    override fun hideImage()
}
