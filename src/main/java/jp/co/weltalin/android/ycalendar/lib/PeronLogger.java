/*
 * Forwards log parameter maps to the shared beacon sender in ViewSettings under the "apn" event
 * name, and can travel in a Parcel while carrying no data.
 */
package jp.co.weltalin.android.ycalendar.lib;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import jp.co.weltalin.android.common.apn.YAINLoggerIF;
import jp.co.weltalin.android.ycalendar.view.ViewSettings;

public class PeronLogger implements YAINLoggerIF {

    /**
     * {@link Parcelable.Creator}
     */
    public static final Parcelable.Creator<PeronLogger> CREATOR = new Parcelable.Creator<PeronLogger>() {

        // writeToParcel writes nothing, so nothing is read back here; a fresh instance is
        // equivalent because the class holds no fields.
        @Override
        public PeronLogger createFromParcel(Parcel in) {
            return new PeronLogger();
        }

        @Override
        public PeronLogger[] newArray(int size) {
            return new PeronLogger[size];
        }
    };

    @Override
    public void a(Context applicationContext, int crashType, HashMap<String, String> logParamMap) {

        try {
            // The null check skips logging while no beacon sender is set, and any exception from
            // sending is discarded, so this call never throws to its caller.
            if (ViewSettings.beaconSender != null)
                ViewSettings.beaconSender.doEventBeacon("apn", logParamMap);
        } catch (Exception e) {
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
