/*
 * Groups the optional rules that decide whether an update dialog may be shown: OS level, app
 * version code, a custom value, a time period, and a display count and interval. fromJson turns
 * parsed JSON into these value objects and wraps parse failures as FORMAT errors. isDisplayable
 * combines the OS, app and period checks with AND, treating an absent rule as satisfied. The whole
 * object travels as a Parcelable, with the Parcel constructor reading fields in writeToParcel's
 * order.
 */
package jp.co.weltalin.android.forceupdate.vo;

import jsonparser.DisplayConditionJson;

import android.os.Parcel;
import android.os.Parcelable;

import jsonmodel.AppJson;
import jsonmodel.OsJson;
import jsonmodel.PeriodJson;

import java.text.ParseException;
import java.util.Objects;

import jp.co.weltalin.android.forceupdate.exception.ForceUpdateException;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayCondition implements Parcelable {
    public static final Creator<DisplayCondition> CREATOR = new Creator<DisplayCondition>() {
        @Override
        public DisplayCondition createFromParcel(Parcel in) {
            return new DisplayCondition(in);
        }

        @Override
        public DisplayCondition[] newArray(int size) {
            return new DisplayCondition[size];
        }
    };
    private final App app;
    private final Custom custom;
    private final Integer displayCount;
    private final Integer displayInterval;
    private final Os os;
    private final Period period;

    public DisplayCondition(Os os, App app, Custom custom, Period period, Integer displayCount, Integer displayInterval) {
        this.os = os;
        this.app = app;
        this.custom = custom;
        this.period = period;
        this.displayCount = displayCount;
        this.displayInterval = displayInterval;
    }

    protected DisplayCondition(Parcel in) {
        this.os = (Os) in.readParcelable(Os.class.getClassLoader());
        this.app = (App) in.readParcelable(App.class.getClassLoader());
        this.custom = (Custom) in.readParcelable(Custom.class.getClassLoader());
        this.period = (Period) in.readParcelable(Period.class.getClassLoader());
        // displayCount and displayInterval go through readValue/writeValue, so a null Integer
        // stays null instead of becoming 0.
        this.displayCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.displayInterval = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Parsing is delegated to DisplayConditionJson. Each nested block is copied into its value
     * class only when present, so a missing block leaves that field null and its check open.
     */
    static DisplayCondition fromJson(JSONObject json) throws ForceUpdateException {
        try {
            DisplayConditionJson info = DisplayConditionJson.fromJson(json);
            // A null parse result gives a null condition, which UpdateInfo.isDisplayable treats as
            // displayable.
            if (info == null) {
                return null;
            }
            Os os = null;
            if (info.os != null) {
                OsJson osJson = info.os;
                os = new Os(osJson.min, osJson.max, osJson.versionList);
            }
            App app = null;
            if (info.app != null) {
                AppJson appJson = info.app;
                app = new App(appJson.min, appJson.max, appJson.versionList);
            }
            Custom custom = null;
            if (info.custom != null) {
                custom = new Custom(info.custom.value);
            }
            Period period = null;
            if (info.period != null) {
                PeriodJson periodJson = info.period;
                period = new Period(periodJson.startDate, periodJson.endDate);
            }
            return new DisplayCondition(os, app, custom, period, info.displayCount, info.displayInterval);
        } catch (ClassCastException | JSONException | ParseException e) {
            throw ForceUpdateException.forInvalidFormat("displayCondition", json.toString(), e);
        }
    }

    /**
     * Only os, app and period are checked here, in that order, and the first failing check returns
     * false. Example: os min 21 with SDK 19 returns false at once. With SDK 23, app max 100 and
     * version code 120 also returns false. With code 90 and no period, the result is true.
     */
    public boolean isDisplayable(VersionInfo versionInfo, long currentTime) {
        if (this.os != null && !this.os.matchesVersion(versionInfo.getSdkVersion())) {
            return false;
        }
        if (this.app != null && !this.app.matchesVersion(versionInfo.getVersionCode())) {
            return false;
        }
        // currentTime is compared with the period bounds directly, so it must use the same unit as
        // the stored longs.
        if (this.period == null || this.period.isInPeriod(currentTime)) {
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
        DisplayCondition that = (DisplayCondition) obj;
        if (Objects.equals(this.os, that.os) && Objects.equals(this.app, that.app) && Objects.equals(this.custom, that.custom) && Objects.equals(this.period, that.period) && Objects.equals(this.displayCount, that.displayCount) && Objects.equals(this.displayInterval, that.displayInterval)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{this.os, this.app, this.custom, this.period, this.displayCount, this.displayInterval});
    }

    @Override
    public String toString() {
        return "DisplayCondition{os=" + this.os + ", app=" + this.app + ", custom=" + this.custom + ", period=" + this.period + ", displayCount=" + this.displayCount + ", displayInterval=" + this.displayInterval + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null and readParcelable returns null for it, so absent rules
        // survive the round trip.
        dest.writeParcelable(this.os, flags);
        dest.writeParcelable(this.app, flags);
        dest.writeParcelable(this.custom, flags);
        dest.writeParcelable(this.period, flags);
        dest.writeValue(this.displayCount);
        dest.writeValue(this.displayInterval);
    }
}
