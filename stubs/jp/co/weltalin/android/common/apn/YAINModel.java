package jp.co.weltalin.android.common.apn;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the push-notification (APN) SDK's model classes, which are not available.
 * Written from its caller (PeronDialogActivity): only the app info it reads from an intent.
 */
public final class YAINModel {

    private YAINModel() {
    }

    /** The app a push consent is asked for. */
    public static class AppInfo implements Parcelable {
        private final String itemId;
        private final String packageName;

        public AppInfo(String itemId, String packageName) {
            this.itemId = itemId;
            this.packageName = packageName;
        }

        protected AppInfo(Parcel in) {
            itemId = in.readString();
            packageName = in.readString();
        }

        public String getItemId() {
            return itemId;
        }

        public String getPackageName() {
            return packageName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(itemId);
            dest.writeString(packageName);
        }

        public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
            @Override
            public AppInfo createFromParcel(Parcel in) {
                return new AppInfo(in);
            }

            @Override
            public AppInfo[] newArray(int size) {
                return new AppInfo[size];
            }
        };
    }
}
