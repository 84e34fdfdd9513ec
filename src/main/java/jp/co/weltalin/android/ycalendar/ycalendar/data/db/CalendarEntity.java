package jp.co.weltalin.android.ycalendar.ycalendar.data.db;

/**
 * One calendar as the older event calendar screens list it: its name, image and colour (an ARGB
 * colour, null when not known).
 */
public class CalendarEntity {

    private String name;
    private String imageUrl;
    private Integer color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }
}
