package app.tracking

/**
 * Click ids of the dialog buttons for SensBeaconLogger.logClick.
 */
enum class DialogButton {
    OK,
    CANCEL
}
