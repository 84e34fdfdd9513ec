package tracking

/**
 * Click ids for SensBeaconLogger.logClick on the settings menu, one per menu entry. BTN is the
 * item name of the banner buttons.
 */
enum class MenuItemCode {
    CAMPAIGN,
    COOPMAL,
    COOPDRV,
    COOPINH,
    REVIEW,
    STAMP,
    THM,
    FRTNE,
    ATTNTION,
    EVECAL,
    BTN,
    REQ,
    USEINF,
    SET,
    AST,
    INF,
    QA,
    WTHSET
}
