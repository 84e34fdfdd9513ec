package jp.co.weltalin.cybevio.core.ult;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the login SDK's view-log parameters of its screens. */
public final class CybeVioUlt {
    private CybeVioUlt() {
    }

    public static Map<String, String> createViewParams(String pageType, boolean ssoAvailable, String page, String status) {
        Map<String, String> params = new HashMap<>();
        params.put("pagetype", pageType);
        params.put("sso", ssoAvailable ? "1" : "0");
        params.put("page", page);
        params.put("status", status);
        return params;
    }
}
