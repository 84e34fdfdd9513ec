package jp.co.weltalin.android.yas.useractionlogger;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the analytics SDK's UserActionLogger (page-view beacons), written from the calls
 * of UserActionLoggerWrapper. It sends nothing: it keeps the started token, the opt type, the
 * service and every page view in memory so that runs and tests can read them back.
 */
public final class UserActionLogger {

    /** One recorded page view. */
    public static final class PageView {
        public final HashMap<String, Object> params;
        public final String hierarchyId;
        public final boolean immediately;

        PageView(HashMap<String, Object> params, String hierarchyId, boolean immediately) {
            this.params = new HashMap<>(params);
            this.hierarchyId = hierarchyId;
            this.immediately = immediately;
        }
    }

    private static final List<PageView> pageViews = new ArrayList<>();
    private static String token;
    private static String opttype;
    private static String service;

    private UserActionLogger() {
    }

    public static synchronized void start(Context context, String appToken, Properties properties) {
        token = appToken;
    }

    public static synchronized void setOpttype(String value) {
        opttype = value;
    }

    public static synchronized void setService(String value) {
        service = value;
    }

    public static synchronized void sendPageview(HashMap<String, Object> params) {
        pageViews.add(new PageView(params, null, false));
    }

    public static synchronized void sendPageview(HashMap<String, Object> params, String hierarchyId) {
        pageViews.add(new PageView(params, hierarchyId, false));
    }

    public static synchronized void sendPageviewImmediately(HashMap<String, Object> params) {
        pageViews.add(new PageView(params, null, true));
    }

    public static synchronized void sendPageviewImmediately(HashMap<String, Object> params, String hierarchyId) {
        pageViews.add(new PageView(params, hierarchyId, true));
    }

    public static synchronized List<PageView> getPageViews() {
        return new ArrayList<>(pageViews);
    }

    public static synchronized String getToken() {
        return token;
    }

    public static synchronized String getOpttype() {
        return opttype;
    }

    public static synchronized String getService() {
        return service;
    }
}
