package line

/**
 * Screen of the LINE shared calendar settings (LineSharedCalendarActivity), driven by
 * LinePresenter.
 */
interface LineView {
    fun openLiffPage()
    fun openInfoPage()
}
