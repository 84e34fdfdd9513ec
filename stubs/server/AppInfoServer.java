package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app information and banner files: the app info list
 * ({@code /dl/apppkgcal/appinfoapi/appinfo/list/apppkgcal/ad/ja.json}, served as the test sets it)
 * and the campaign and recommend banners
 * ({@code /dl/apppkgcal/res/ja/other/ad/campaign_and_recommend.json}, built from the banners
 * added: objects with "pkgName", "title", "msg", "iconUrl" and "referrer").
 */
public class AppInfoServer extends StandInServer {
    private final List<String> campaign = new ArrayList<>();
    private final List<String> recommend = new ArrayList<>();
    private String appInfoJson = "{}";

    public AppInfoServer setAppInfoJson(String json) {
        this.appInfoJson = json;
        return this;
    }

    public AppInfoServer addCampaign(String pkgName, String title, String msg, String iconUrl, String referrer) {
        campaign.add(banner(pkgName, title, msg, iconUrl, referrer));
        return this;
    }

    public AppInfoServer addRecommend(String pkgName, String title, String msg, String iconUrl, String referrer) {
        recommend.add(banner(pkgName, title, msg, iconUrl, referrer));
        return this;
    }

    private static String banner(String pkgName, String title, String msg, String iconUrl, String referrer) {
        return "{\"pkgName\":" + quote(pkgName) + ",\"title\":" + quote(title) + ",\"msg\":" + quote(msg)
                + ",\"iconUrl\":" + quote(iconUrl) + ",\"referrer\":" + quote(referrer) + "}";
    }

    @Override
    protected Reply handle(String path, String query) {
        if (path.equals("/dl/apppkgcal/appinfoapi/appinfo/list/apppkgcal/ad/ja.json")) {
            return json(appInfoJson);
        }
        if (path.equals("/dl/apppkgcal/res/ja/other/ad/campaign_and_recommend.json")) {
            return json("{\"campaign\":[" + String.join(",", campaign) + "],\"recommend\":["
                    + String.join(",", recommend) + "]}");
        }
        return null;
    }
}
