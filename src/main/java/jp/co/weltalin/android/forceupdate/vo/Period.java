/*
 * Optional time window with both ends inclusive; either end may be null to leave that side open.
 * DisplayCondition uses isInPeriod to gate the dialog by the current time. Values cross process
 * boundaries as a Parcelable, startDate then endDate.
 */
package jp.co.weltalin.android.forceupdate.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Period implements Parcelable {
    public static final Creator<Period> CREATOR = new Creator<Period>() {
        @Override
        public Period createFromParcel(Parcel in) {
            return new Period(in);
        }

        @Override
        public Period[] newArray(int size) {
            return new Period[size];
        }
    };
    private final Long endDate;
    private final Long startDate;

    public Period(Long startDate, Long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    protected Period(Parcel in) {
        this.startDate = (Long) in.readValue(Long.class.getClassLoader());
        this.endDate = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * currentTime must use the same unit and epoch as the stored bounds. Example with start 100
     * and end 200: 99 returns false, 100 and 200 return true, and 201 returns false. With end
     * null, any time from 100 onward returns true.
     */
    public boolean isInPeriod(long currentTime) {
        if (this.startDate != null && currentTime < this.startDate.longValue()) {
            return false;
        }
        if (this.endDate == null || currentTime <= this.endDate.longValue()) {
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
        Period period = (Period) obj;
        if (Objects.equals(this.startDate, period.startDate) && Objects.equals(this.endDate, period.endDate)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{this.startDate, this.endDate});
    }

    @Override
    public String toString() {
        return "Period{startDate=" + this.startDate + ", endDate=" + this.endDate + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.startDate);
        dest.writeValue(this.endDate);
    }
}
