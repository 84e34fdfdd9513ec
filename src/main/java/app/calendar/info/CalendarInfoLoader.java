/*
 * Singleton that configures the inherited JsonLoader for calendar info: it supplies the file name,
 * the download URL and a parser that wraps each JSON text in CalendarInfoData. loadCalendarInfo
 * starts a load and translates the inherited LoadCallback events into this class's Callback
 * through ForwardingCallback, while getCachedInfo reads the stored file back.
 */
package app.calendar.info;

import android.content.Context;

import app.util.JsonData;

import java.io.File;

/**
 * アプリ情報取得クラス<br>
 * ダウンロードしたデータをキャッシュする
 */
public class CalendarInfoLoader
        extends jp.co.weltalin.android.ycalendar.lib.JsonLoader {

    private static CalendarInfoLoader instance;
    private final String cacheUrl
            = "https://static.example/dl/apppkgcal/appinfoapi/appinfo/list/apppkgcal/ad/ja.json";

    public interface Callback {

        void onLoaded(CalendarInfoData info);

        void onFailed();

        void onEmpty();

        void onError(int err);
    }

    /**
     * コンストラクタ
     */
    private CalendarInfoLoader() {
    }

    /**
     * ゲッター
     * @return インスタンス
     */
    public static CalendarInfoLoader getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new CalendarInfoLoader();
        return instance;
    }

    /**
     * キャッシュ済みアプリ情報を取得
     * @param context コンテキスト
     * @return アプリ情報
     */
    private CalendarInfoData readCachedInfo(Context context) {
        // ストレージに保存されたファイルを読み込む
        File file = context.getFileStreamPath(getFileName());
        // getFileStreamPath resolves the name in the app files directory, the same path
        // CalendarInfoCache.getCacheFilePath builds; readFromFile is called only when that file
        // exists.
        if (file != null && file.exists()) {
            JsonData data = readFromFile(context);
            // Any other result, including null, falls through to null.
            if (data instanceof CalendarInfoData) {
                return (CalendarInfoData) data;
            }
        }

        return null;
    }

    @Override
    protected String getFileName() {
        return "calendarInfo.json";
    }

    @Override
    protected String getUrl() {
        // The system property "api.base.APP_INFO" points the load at another host (the stand-in).
        String base = System.getProperty("api.base.APP_INFO");
        // Only the host prefix is swapped, so the path stays the same; with the property unset the
        // built-in URL is used.
        return base == null ? cacheUrl : cacheUrl.replace("https://static.example", base);
    }

    @Override
    protected JsonData parseJson(String json) {
        // Each JsonData this loader parses is a CalendarInfoData, which
        // ForwardingCallback.onLoaded casts to.
        return new CalendarInfoData(json);
    }

    class ForwardingCallback implements LoadCallback {

        private Callback callback;

        public ForwardingCallback(Callback callback) {
            this.callback = callback;
        }

        /**
         * HTTP errors keep their code; generic errors map to onFailed, and so does a null result
         * in onLoaded.
         */
        @Override
        public void onHttpError(int err) {
            callback.onError(err);
        }

        @Override
        public void onError() {
            callback.onFailed();
        }

        @Override
        public void onEmpty() {
            callback.onEmpty();
        }

        @Override
        public void onLoaded(JsonData data) {
            CalendarInfoData info = (CalendarInfoData) data;
            if (info != null) {
                callback.onLoaded(info);
            } else {
                callback.onFailed();
            }
        }
    }

    /**
     * 非同期アプリ情報読み込み
     * @param context コンテキスト
     * @param callback 結果を通知するコールバック
     */
    public void loadCalendarInfo(Context context, Callback callback, boolean forceReload) {
        load(context, new ForwardingCallback(callback), forceReload);
    }

    /**
     * キャッシュ済みアプリ情報を取得
     * @param context コンテキスト
     * @return アプリ情報
     */
    public CalendarInfoData getCachedInfo(Context context) {
        return readCachedInfo(context);
    }
}
