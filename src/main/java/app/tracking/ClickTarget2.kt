package app.tracking

/**
 * Click ids for SensBeaconLogger.logClick on the detailed settings screen, one per row.
 */
enum class ClickTarget2 {
    NTCSET,
    CHARSIZE,
    SYNC,
    HLDYSLCT,
    HLDYCLR,
    LOGIN,
    QTOOL,
    VMSET,
    SYCLDSET,
    SYCLDCLR,
    FRTNE,
    WTHSET,
    WKSTDAY,
    WIDGET,
    DEFCAL,
    SIXLBL
}
