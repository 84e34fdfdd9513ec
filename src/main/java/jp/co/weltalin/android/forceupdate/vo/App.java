/*
 * Range-and-list filter on the app's version code, carried between Android components as a
 * Parcelable. matchesVersion checks an optional min and max, both inclusive, and then an optional
 * whitelist; a null field skips its check. writeToParcel and the Parcel constructor must keep the
 * same field order: min, max, list.
 */
package jp.co.weltalin.android.forceupdate.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class App implements Parcelable {
    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(Parcel in) {
            return new App(in);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };
    private final Integer max;
    private final Integer min;
    /**
     * Null means there is no whitelist. When set, an accepted code must also appear in it.
     */
    private final List<Integer> versionList;

    public App(Integer min, Integer max, List<Integer> versionList) {
        this.min = min;
        this.max = max;
        this.versionList = versionList;
    }

    protected App(Parcel in) {
        this.min = (Integer) in.readValue(Integer.class.getClassLoader());
        this.max = (Integer) in.readValue(Integer.class.getClassLoader());
        // readArrayList gives back null for a list that was written as null. Values are read in the
        // same order writeToParcel writes them.
        this.versionList = in.readArrayList(Integer.class.getClassLoader());
    }

    /**
     * Example with min 10, max 20, list [12, 15]: 9 fails the min test and 21 fails the max test.
     * 13 passes both bounds but is not in the list, so it returns false. 15 returns true.
     */
    public boolean matchesVersion(int versionCode) {
        if (this.min != null && versionCode < this.min.intValue()) {
            return false;
        }
        if (this.max != null && versionCode > this.max.intValue()) {
            return false;
        }
        // A null list accepts any code within the bounds; an empty list rejects every code.
        if (this.versionList == null || this.versionList.contains(Integer.valueOf(versionCode))) {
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
        App app = (App) obj;
        if (Objects.equals(this.min, app.min) && Objects.equals(this.max, app.max) && Objects.equals(this.versionList, app.versionList)) {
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
        return "App{min=" + this.min + ", max=" + this.max + ", versionList=" + this.versionList + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null bound as null rather than 0, which matchesVersion needs in order
        // to skip that bound.
        dest.writeValue(this.min);
        dest.writeValue(this.max);
        dest.writeList(this.versionList);
    }
}
