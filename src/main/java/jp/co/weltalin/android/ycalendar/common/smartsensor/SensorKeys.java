package jp.co.weltalin.android.ycalendar.common.smartsensor;

/** The link keys the older screens log with SmartSensorClient.logClickWithValue. */
public final class SensorKeys {

    private SensorKeys() {
    }

    /** The friend share screen (ShareActivity): the app a friend was sent the share text with. */
    public enum FriendShareLink {
        FR_FRSR
    }
}
