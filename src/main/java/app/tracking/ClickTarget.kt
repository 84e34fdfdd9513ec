package app.tracking

/**
 * Click ids for SensBeaconLogger.logClick on the usage information and linkage screens:
 * CPRGHT copyright, YJRULE terms, STWRGDLN guidelines, SYNDISP display calendar settings,
 * HPYMAIL/CYMAIL mail help and link, HPDLSGW/CDELISGW Sagawa help and link, HPDLYMT/CDELIYMT
 * Yamato help and link.
 */
enum class ClickTarget {
    CPRGHT,
    YJRULE,
    STWRGDLN,
    SYNDISP,
    HPYMAIL,
    CYMAIL,
    HPDLSGW,
    CDELISGW,
    HPDLYMT,
    CDELIYMT
}
