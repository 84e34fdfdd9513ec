/*
 * Plain data holder for one banner entry: package name, title, message, icon URL and referrer. It
 * is filled either by the five-argument constructor or through the empty constructor and public
 * fields, which suits JSON mapping.
 */
package jp.co.weltalin.android.ycalendar.info;

/**
 * バナーデータ GSON Class
 */
public class BannerDataGson {

    /** パッケージ名 */
    public String pkgName;
    /** タイトル */
    public String title;
    /** メッセージ */
    public String msg;
    /** アイコンURL */
    public String iconUrl;
    /** Referrer */
    public String referrer;

    public BannerDataGson(String pkgName, String title, String msg, String iconUrl, String referrer) {
        this.pkgName = pkgName;
        this.title = title;
        this.msg = msg;
        this.iconUrl = iconUrl;
        this.referrer = referrer;
    }
    /**
     * Leaves every field null, so isEmpty returns true until a field is set.
     */
    public BannerDataGson() {
    }

    /**
     * @return 未設定の場合True
     */
    public Boolean isEmpty() {

        // True only when all five fields are null, so an empty string counts as set. The result is
        // a boxed Boolean.
        return this.pkgName == null
                && this.title == null
                && this.msg == null
                && this.iconUrl == null
                && this.referrer == null;
    }
}
