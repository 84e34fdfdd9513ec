/*
 * Filter on the device's Android SDK level, built from the os block of a display condition and
 * carried as a Parcelable. matchesVersion applies an optional inclusive minimum, an optional
 * inclusive maximum and an optional whitelist, and skips any check whose field is null. The Parcel
 * constructor reads min, max and list in the same order writeToParcel writes them.
 */
package jp.co.weltalin.android.forceupdate.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Os implements Parcelable {
    public static final Creator<Os> CREATOR = new Creator<Os>() {
        @Override
        public Os createFromParcel(Parcel in) {
            return new Os(in);
        }

        @Override
        public Os[] newArray(int size) {
            return new Os[size];
        }
    };
    private final Integer max;
    private final Integer min;
    /**
     * Null means any SDK level within the bounds is allowed.
     */
    private final List<Integer> versionList;

    public Os(Integer min, Integer max, List<Integer> versionList) {
        this.min = min;
        this.max = max;
        this.versionList = versionList;
    }

    protected Os(Parcel in) {
        this.min = (Integer) in.readValue(Integer.class.getClassLoader());
        this.max = (Integer) in.readValue(Integer.class.getClassLoader());
        // readArrayList gives back null for a list that was written as null. Values are read in the
        // order writeToParcel writes them.
        this.versionList = in.readArrayList(Integer.class.getClassLoader());
    }

    /**
     * Example with min 21, max 30 and a null list: SDK 19 is below min and returns false, 31 is
     * above max and returns false, and 26 is in range and returns true.
     */
    public boolean matchesVersion(int sdkVersion) {
        if (this.min != null && sdkVersion < this.min.intValue()) {
            return false;
        }
        if (this.max != null && sdkVersion > this.max.intValue()) {
            return false;
        }
        // When a list is given, the level must be in it as well as within the bounds, so an empty
        // list matches nothing.
        if (this.versionList == null || this.versionList.contains(Integer.valueOf(sdkVersion))) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Os os = (Os) obj;
        if (Objects.equals(this.min, os.min) && Objects.equals(this.max, os.max) && Objects.equals(this.versionList, os.versionList)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{this.min, this.max, this.versionList});
    }

    @Override
    public String toString() {
        return "Os{min=" + this.min + ", max=" + this.max + ", versionList=" + this.versionList + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null bound as null rather than 0, so matchesVersion still skips it
        // after a round trip.
        dest.writeValue(this.min);
        dest.writeValue(this.max);
        dest.writeList(this.versionList);
    }
}
