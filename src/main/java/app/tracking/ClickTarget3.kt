package app.tracking

/**
 * Click ids of the toolbar for SensBeaconLogger.logClick: RTN is the back button.
 */
enum class ClickTarget3 {
    RTN
}
