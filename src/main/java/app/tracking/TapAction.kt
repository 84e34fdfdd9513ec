package app.tracking

/**
 * Tap and action events of the calendar screens that SensBeaconLogger counts; each is logged by
 * its lowercase name.
 */
enum class TapAction {
    // stamp sheet and event editing
    SC_STMP_0, SC_STMP_1, SC_ONETAP_0, SC_ONETAP_1, SC_HIST_0, SC_HIST_1, SC_COPY_0, SC_COPY_1,
    SH_SHMV, SH_SHCP, SH_SHCP_ED, SH_SHCP_DEL, SH_ED_STMP, SH_ED_HIST, SH_DEL_STMP, SH_DEL_HIST,
    SH_ADDLTAP, SH_ADDBTN, SH_SHCLTP, HS_HSTP, CLK_STR_STMP_POS,
    // stamp search
    SERCH_STMP_SH_ADD, SERCH_NO_STMP_SHOW, HISTRY_STMP_SH_ADD,
    // month jump
    CAL_MOVE_YEAR, CAL_JUMP_DO, CAL_JUMP_CNL,
    // side panel and weather
    SP_SPDP, SPDPN_SP, YWEATHER_INTENT
}
