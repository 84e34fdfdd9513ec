package jp.co.weltalin.android.ycalendar.common.smartsensor;

/** The click codes the older settings screens log through SmartSensorClient.logClick. */
public final class SmartSensorLogCodes {

    private SmartSensorLogCodes() {
    }

    /** The Coletto migration menu. */
    public enum MigrationCode {
        IMPORT
    }

    /** The older settings screens' rows: the sync calendar menu and the login menu. */
    public enum SettingsSensorEvent {
        SYNDISP, SYNCOLOR
    }

    public enum SettingsCode {
        LOGIN, QA
    }

    /** The Yahoo calendar sync settings' rows. */
    public enum YahooCalendarSensorEvent {
        NOWSYNC, SYNDISP, SYNCOLOR, SYNCTERM, DEFCAL
    }

    /** The web calendar settings' rows. */
    public enum WebCalendarSensorEvent {
        LOGIN, NOWSYNC
    }

    /** The sync tutorial's buttons. */
    public enum SmartSensorKind {
        SYNC, AFTER, NEVER
    }
}
