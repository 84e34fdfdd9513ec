/*
 * One update notice parsed from a JSON object: id, display condition, title, message, buttons and
 * the area it applies to. The JSON constructor parses with UpdateInfoJson, hands the condition to
 * DisplayCondition.fromJson and the buttons to Button, and turns JSONException into a FORMAT
 * error. isDisplayable first runs an optional caller filter, then checks the display condition
 * against a VersionInfo and the current time. The Parcel constructor and writeToParcel must keep
 * the same field order.
 */
package jp.co.weltalin.android.forceupdate.vo;

import jsonparser.UpdateInfoJson;

import android.os.Parcel;
import android.os.Parcelable;

import jsonmodel.ButtonJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.co.weltalin.android.forceupdate.exception.ForceUpdateException;
import jp.co.weltalin.android.yrequiredcondition.areachecker.AreaType;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo implements Parcelable {
    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel in) {
            return new UpdateInfo(in);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };
    /**
     * May be null when the JSON constructor receives a null area; getAreaType maps that to
     * UNKNOWN.
     */
    private final AreaType areaType;
    private final List<Button> buttons;
    private final DisplayCondition displayCondition;
    private final String id;
    private final String message;
    private final String title;

    /**
     * Lets the caller reject a notice before its display condition is checked. Returning false
     * hides the notice whatever the condition says.
     */
    public interface UpdateFilter {
        boolean accept(UpdateInfo updateInfo);
    }

    protected UpdateInfo(Parcel in) {
        this.id = in.readString();
        this.displayCondition = (DisplayCondition) in.readParcelable(DisplayCondition.class.getClassLoader());
        this.title = in.readString();
        this.message = in.readString();
        // readList fills an existing list, so a fresh ArrayList is created first. Buttons come
        // back in the order they were written.
        this.buttons = new ArrayList();
        in.readList(this.buttons, Button.class.getClassLoader());
        // The area crosses the Parcel as the int from AreaType.getValue and is mapped back with
        // fromValue.
        this.areaType = AreaType.Companion.fromValue(in.readInt());
    }

    /**
     * Only JSONException is caught here. A ForceUpdateException from DisplayCondition.fromJson or
     * Button.fromJson propagates unchanged with its own tag.
     */
    public UpdateInfo(JSONObject jsonObject, AreaType areaType) throws ForceUpdateException {
        try {
            this.areaType = areaType;
            UpdateInfoJson json = new UpdateInfoJson(jsonObject);
            this.id = json.id;
            this.displayCondition = DisplayCondition.fromJson(json.displayCondition);
            this.title = json.title;
            this.message = json.message;
            this.buttons = new ArrayList();
            // An empty JSON button list gets a single dismiss button and returns early, so such a
            // notice still offers a way to close.
            if (json.buttons.isEmpty()) {
                this.buttons.add(Button.createDismissButton());
                return;
            }
            // Null entries are dropped, so the result can be shorter than the JSON list. If every
            // entry is null the list stays empty, because the dismiss fallback only applies to an
            // empty JSON list.
            for (ButtonJson buttonJson : json.buttons) {
                Button button = Button.fromJson(buttonJson);
                if (button != null) {
                    this.buttons.add(button);
                }
            }
        } catch (JSONException e) {
            throw ForceUpdateException.forInvalidFormat("オブジェクト", jsonObject.toString(), e);
        }
    }

    public AreaType getAreaType() {
        return this.areaType != null ? this.areaType : AreaType.UNKNOWN;
    }

    public List<Button> getButtons() {
        return this.buttons;
    }

    public String getMessage() {
        return this.message;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Example: a filter that rejects this notice returns false without evaluating the condition.
     * With no filter and no condition, the result is true for any version and time.
     */
    public boolean isDisplayable(VersionInfo versionInfo, long currentTime, UpdateFilter filter) {
        if (filter != null && !filter.accept(this)) {
            return false;
        }
        if (this.displayCondition == null || this.displayCondition.isDisplayable(versionInfo, currentTime)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        UpdateInfo that = (UpdateInfo) obj;
        if (Objects.equals(this.id, that.id) && Objects.equals(this.displayCondition, that.displayCondition) && Objects.equals(this.title, that.title) && Objects.equals(this.message, that.message) && Objects.equals(this.buttons, that.buttons) && Objects.equals(this.areaType, that.areaType)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{this.id, this.displayCondition, this.title, this.message, this.buttons, this.areaType});
    }

    @Override
    public String toString() {
        return "UpdateInfo{id='" + this.id + '\'' + ", areaType=" + this.areaType + ", displayCondition=" + this.displayCondition + ", title='" + this.title + '\'' + ", message='" + this.message + '\'' + ", buttons=" + this.buttons + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeParcelable(this.displayCondition, flags);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeList(this.buttons);
        // The area is written as its int value so the Parcel constructor can restore it with
        // AreaType.Companion.fromValue.
        dest.writeInt(this.areaType.getValue());
    }
}
