/*
 * Data holder for one slider banner entry: text, log value, icon URL, target URL and package name.
 * It has only the all-fields constructor, so the five values are always supplied together.
 */
package jp.co.weltalin.android.ycalendar.info;

/**
 * バナーデータ GSON Class
 */
public class SliderBannerDataGson {
    /** テキスト */
    public String text;
    /** ログ */
    public String log;
    /** iconurl*/
    public String iconUrl;
    /** URL */
    public String url;
    /** パッケージ名 */
    public String pkg;

    public SliderBannerDataGson(String text, String log, String iconUrl, String url, String pkg) {
        this.text = text;
        this.log = log;
        this.iconUrl = iconUrl;
        this.url = url;
        this.pkg = pkg;
    }
}
