package jp.co.weltalin.android.ycalendar.fortune;

/** The day's fortune of the chosen sign, as the month list shows it. */
public class FortuneData {

    private final String text;
    private final String url;

    public FortuneData(String text, String url) {
        this.text = text;
        this.url = url;
    }

    public String getText() {
        return text;
    }

    /** The fortune page, opened in the in-app web view. */
    public String getUrl() {
        return url;
    }
}
