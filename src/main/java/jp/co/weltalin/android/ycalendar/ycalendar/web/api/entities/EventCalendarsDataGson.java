/*
 * Holds the shape of a JSON response that Gson reads. The response is a map from string keys to
 * groups, and each group can nest more groups and hold a list of calendars. SerializedName
 * annotations map the snake_case JSON keys onto the fields; fields without one are matched by
 * their own names. Calendar can also be sent between Android components as a Parcelable, which
 * writes and reads its five fields in one fixed order.
 */
package jp.co.weltalin.android.ycalendar.ycalendar.web.api.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class EventCalendarsDataGson implements Serializable {

    /**
     * Filled from the JSON key "eventcalendars"; Gson leaves it null when that key is absent.
     */
    @SerializedName("eventcalendars")
    private Map<String, Group> eventCalendars;

    public Map<String, Group> getEventCalendars() {
        return this.eventCalendars;
    }

    public class Group implements Serializable {

        private String yid;
        private String name;

        @SerializedName("image_url")
        private String imageUrl;

        /**
         * Child groups of the same type, so the JSON can describe a tree of any depth; either list
         * is null when its key is missing.
         */
        private ArrayList<Group> groups;
        private ArrayList<Calendar> calendars;

        public String getYid() {
            return yid;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public ArrayList<Group> getGroups() {
            return groups;
        }

        public ArrayList<Calendar> getCalendars() {
            return calendars;
        }
    }

    /**
     * Static, so both CREATOR and Gson can build instances without an enclosing
     * EventCalendarsDataGson.
     */
    public static class Calendar implements Parcelable, Serializable {

        /**
         * writeToParcel unboxes count, folderId and tgId with writeLong, so all three must be
         * non-null whenever a Calendar is parcelled.
         */
        private Long count;
        private String name;

        @SerializedName("folder_id")
        private Long folderId;

        @SerializedName("image_url")
        private String imageUrl;

        @SerializedName("tg_id")
        private Long tgId;

        public Long getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public Long getFolderId() {
            return folderId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Long getTgId() {
            return tgId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Write order is count, name, folderId, imageUrl, tgId and must match the read order
            // in the Parcel constructor exactly, or values land in the wrong fields.
            parcel.writeLong(count);
            parcel.writeString(name);
            parcel.writeLong(folderId);
            parcel.writeString(imageUrl);
            parcel.writeLong(tgId);
        }

        /**
         * Android finds this field by the name CREATOR to rebuild Calendar objects and arrays from
         * a parcel.
         */
        public static final Parcelable.Creator<Calendar> CREATOR = new Parcelable.Creator<Calendar>() {
            public Calendar createFromParcel(Parcel src) {
                return new Calendar(src);
            }
            public Calendar[] newArray(int size) {
                return new Calendar[size];
            }
        };

        /**
         * Reads the values back in the same order writeToParcel wrote them.
         */
        protected Calendar(Parcel src) {
            this.count = src.readLong();
            this.name = src.readString();
            this.folderId = src.readLong();
            this.imageUrl = src.readString();
            this.tgId = src.readLong();
        }
    }
}
