/*
 * Declares the callbacks the linkage calendar screen sends to its presenter, covering logging,
 * loading and retrying, dialogs, navigation buttons and view-type changes.
 */
package linkage.calendar

/**
 * What the linkage screen asks of its presenter (LinkageCalendarPresenter).
 */
interface LinkagePresenter {
    fun logScreenView()
    fun logLinkageSettingClick()
    fun onCloseClicked()
    fun onLoadLinkage()
    fun onErrorRetry()
    fun onViewTypeChanged(viewType: LinkageViewType)
    fun onSettingsClicked()
    fun onDismissDialog()
    fun onLinkageButtonClicked()
    fun onBackPressed()
    fun onRetryLoad()
    fun onLinkageInfoClicked()
    fun onCalendarOpened()
    fun onHelpClicked()
    fun onNotNowClicked()
}

