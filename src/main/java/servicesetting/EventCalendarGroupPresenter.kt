package servicesetting

/**
 * What the event calendar group screen asks of its presenter (ServicePresenterImpl): the screen
 * log when it is created and the availability check each time it shows.
 */
interface EventCalendarGroupPresenter {
    fun onPermissionDenied()
    fun openServiceSettings()
}
