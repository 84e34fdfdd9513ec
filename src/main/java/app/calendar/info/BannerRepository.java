/*
 * Fetches banner JSON over HTTP for RxJava subscribers and keeps at most one parsed result in a
 * static map. Each subscription to observeBanner runs loadBanner, which builds the URL, asks
 * getCachedBanner for data and emits it. getCachedBanner either reuses the stored entry or calls
 * fetchBanner, a blocking OkHttp call whose body Gson parses.
 */
package app.calendar.info;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import app.util.DateUtil;
import app.util.HttpClientHolder;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.weltalin.android.ycalendar.info.BannerDataJsonObject;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 広告情報取得
 */
public class BannerRepository {

    /** 広告情報キャッシュ */
    private static ConcurrentHashMap<String, BannerDataJsonObject> bannerCache
            = new ConcurrentHashMap<>();

    /**
     * 公開のバナー情報取得APIを呼びます.
     *
     * @param url API のURL文字列
     * @return {@link BannerDataJsonObject} 取得出来なかった場合はnull
     */
    @Nullable
    private BannerDataJsonObject fetchBanner(@NonNull final String url) {
        // FORCE_NETWORK makes OkHttp skip its HTTP response cache, so reuse happens only through
        // bannerCache.
        Request request = new Request.Builder().cacheControl(CacheControl.FORCE_NETWORK).url(url)
                .get().build();

        try {
            Response response = HttpClientHolder.getClient().newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                Gson parser = new Gson();
                return parser.fromJson(body.string(), BannerDataJsonObject.class);
            }
            // Non-successful responses are closed here and reported as null, the same result an
            // IOException gives.
            response.close();
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    @Nullable
    private synchronized BannerDataJsonObject getCachedBanner(@Nullable String bannerUrl) {
        // The key is the DateUtil.formatSlashDate text of the current time, so stored data is
        // reused only while that text stays the same.
        String month = DateUtil.formatSlashDate(Calendar.getInstance().getTimeInMillis());
        BannerDataJsonObject data = bannerCache.get(month);
        if (data != null) {
            return data;
        }

        // Clearing before the fetch drops the entry for any earlier key, so the map never holds
        // more than one entry.
        bannerCache.clear();
        BannerDataJsonObject fetchedData = fetchBanner(bannerUrl);
        // Only a successful fetch is stored; the empty object returned on failure is not, so the
        // next call fetches again.
        if (fetchedData != null) {
            bannerCache.put(month, fetchedData);
            return fetchedData;
        }

        // 取得できなかった場合は空のデータを返す
        return new BannerDataJsonObject();
    }

    /**
     * 公開APIからバナー情報を取得し、観察者へ結果を通知する
     *
     * @param emitter 観察者
     */
    private void loadBanner(SingleEmitter<BannerDataJsonObject> emitter) {
        // The timestamp query makes every request URL distinct.
        // The system property "api.base.APP_INFO" points the load at another host (the stand-in).
        final BannerDataJsonObject bannerData = getCachedBanner(
                System.getProperty("api.base.APP_INFO", "https://static.example") + "/dl/apppkgcal/res/ja/other/ad/campaign_and_recommend.json?"
                        + System.currentTimeMillis());
        emitter.onSuccess(bannerData);
    }

    public Single<BannerDataJsonObject> observeBanner() {
        // Single.create runs loadBanner on each subscription, on the subscribing thread, so the
        // network call blocks whichever scheduler subscribes.
        return Single.create(this::loadBanner);
    }
}
