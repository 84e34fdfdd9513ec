package jp.co.weltalin.android.ycalendar.common.smartsensor;

/**
 * The click and event codes the older month screen (MainActivity) logs through its
 * SmartSensorLogger. The names are the logged values.
 */
public final class SmartSensorCodes {

    private SmartSensorCodes() {
    }

    /** Clicks on the month screen's toolbar, footer and cells. */
    public enum TapCode {
        YEARMNTH, TODAY, MENU, CELL, DETAIL, LIST, STAMP, ADD, SWHIST, SWSTAMP
    }

    /** Events of the month screen: copies, moves, drops and jumps. */
    public enum EventCode {
        SC_STMP_0, SC_STMP_1, SC_ONETAP_0, SC_ONETAP_1, SC_HIST_0, SC_HIST_1, SC_COPY_0, SC_COPY_1,
        SH_SHMV, SH_SHCP, SH_SHCP_ED, SH_SHCP_DEL, SH_ED_STMP, SH_ED_HIST, SH_DEL_STMP, SH_DEL_HIST,
        SH_ADDLTAP, SH_ADDBTN, HS_HSTP, CAL_MOVE_YEAR, SP_SPDP, SPDPN_SP, YWEATHER_INTENT,
        S_COP_STAMP, S_COP_0_STAMP, S_COP_6_STAMP, S_COP_29_STAMP
    }
}
