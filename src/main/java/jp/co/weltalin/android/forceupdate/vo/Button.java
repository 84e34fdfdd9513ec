/*
 * Parcelable value for one dialog button: a title, an optional URL and a type string. UpdateInfo
 * builds buttons from parsed JSON through fromJson, or uses createDismissButton when the JSON
 * lists none. The Parcel constructor reads title, url, type in the exact order writeToParcel
 * writes them, so the two must change together.
 */
package jp.co.weltalin.android.forceupdate.vo;

import android.os.Parcel;
import android.os.Parcelable;

import jsonmodel.ButtonJson;

import java.util.Objects;

import jp.co.weltalin.android.forceupdate.exception.ForceUpdateException;

public class Button implements Parcelable {
    public static final Creator<Button> CREATOR = new Creator<Button>() {
        @Override
        public Button createFromParcel(Parcel in) {
            return new Button(in);
        }

        @Override
        public Button[] newArray(int size) {
            return new Button[size];
        }
    };
    private final String title;
    private final String type;
    private final String url;

    /**
     * Takes url before type. Swapping the two String arguments still compiles, so check the order
     * at each call.
     */
    public Button(String title, String url, String type) {
        this.title = title;
        this.url = url;
        this.type = type;
    }

    protected Button(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.type = in.readString();
    }

    /**
     * Builds a close button with a Japanese label, no URL and type "dismiss". UpdateInfo adds it
     * when the JSON button list is empty.
     */
    static Button createDismissButton() {
        return new Button("閉じる", null, "dismiss");
    }

    /**
     * Returns null for a null entry, which UpdateInfo skips. A ClassCastException while reading
     * the fields becomes a FORMAT error tagged "button" that carries the JSON text.
     */
    static Button fromJson(ButtonJson json) throws ForceUpdateException {
        if (json == null) {
            return null;
        }
        try {
            return new Button(json.title, json.url, json.type);
        } catch (ClassCastException e) {
            throw ForceUpdateException.forInvalidFormat("button", json.toString(), e);
        }
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Button button = (Button) obj;
        if (Objects.equals(this.title, button.title) && Objects.equals(this.url, button.url) && Objects.equals(this.type, button.type)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{this.title, this.url, this.type});
    }

    @Override
    public String toString() {
        return "Button{title='" + this.title + '\'' + ", url='" + this.url + '\'' + ", type='" + this.type + '\'' + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.type);
    }
}
