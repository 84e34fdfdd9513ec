/*
 * Holds one string, possibly null, and carries it across a Parcel so it can travel in a Bundle or
 * Intent. Equality and hash go by that string alone.
 */
package jp.co.weltalin.android.forceupdate.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The custom display condition: a value that is stored and passed on, not evaluated here.
 */
public class Custom implements Parcelable {
    /**
     * Rebuilds an instance through the protected Parcel constructor, so it has to stay in step
     * with writeToParcel.
     */
    public static final Creator<Custom> CREATOR = new Creator<Custom>() {
        @Override
        public Custom createFromParcel(Parcel in) {
            return new Custom(in);
        }

        @Override
        public Custom[] newArray(int size) {
            return new Custom[size];
        }
    };
    private final String value;

    public Custom(String value) {
        this.value = value;
    }

    /**
     * Reads back the single string writeToParcel wrote. Parcel's readString and writeString both
     * accept null, so a null value survives the round trip.
     */
    protected Custom(Parcel in) {
        this.value = in.readString();
    }

    public String getValue() {
        return this.value;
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
        // This uses getClass and not instanceof, so a subclass instance never equals a Custom,
        // even with the same value.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(this.value, ((Custom) obj).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.value);
    }

    @Override
    public String toString() {
        return "Custom{value='" + this.value + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
    }
}
