package app.tracking

/**
 * Click ids for SensBeaconLogger.logClick on the view mode settings screen: SELECT opens the
 * view mode choice.
 */
enum class TrackingAction {
    SELECT
}
