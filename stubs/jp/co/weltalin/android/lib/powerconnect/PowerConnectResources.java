// Stand-in for the PowerConnect campaign library's resource table (the library is not available
// here): the layout its dialog activity shows, taken from the app's resources.
package jp.co.weltalin.android.lib.powerconnect;

public final class PowerConnectResources {
    private PowerConnectResources() {
    }

    public static final class Layout {
        public static final int activity_campaign_dialog =
                jp.co.weltalin.android.ycalendar.R.layout.activity_campaign_dialog;

        private Layout() {
        }
    }
}
