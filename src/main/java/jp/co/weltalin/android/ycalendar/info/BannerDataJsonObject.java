/*
 * JSON root object holding two banner lists, campaign and recommend, each an array of
 * BannerDataGson.
 */
package jp.co.weltalin.android.ycalendar.info;

/**
 * バナーデータ Json用 Class
 */
@SuppressWarnings("WeakerAccess")
public class BannerDataJsonObject {
    public BannerDataGson[] campaign;
    public BannerDataGson[] recommend;
}
