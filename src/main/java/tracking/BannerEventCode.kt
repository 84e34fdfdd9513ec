package tracking

/**
 * Event ids for SensBeaconLogger.logOneEventValue of the settings menu banner: the banner was
 * clicked or viewed, with the banner's package name as the value.
 */
enum class BannerEventCode {
    SETBANR1_CLICK,
    VBANR1_VIEW
}
