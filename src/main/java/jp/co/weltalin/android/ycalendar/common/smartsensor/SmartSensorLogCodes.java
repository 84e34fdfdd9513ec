package jp.co.weltalin.android.ycalendar.common.smartsensor;

/** The click codes the older settings screens log through SmartSensorClient.logClick. */
public final class SmartSensorLogCodes {

    private SmartSensorLogCodes() {
    }

    /** The Coletto migration menu. */
    public enum MigrationCode {
        IMPORT
    }
}
