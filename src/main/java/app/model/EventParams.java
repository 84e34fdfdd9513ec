package app.model;

import java.util.Map;

/**
 * The parameters of one deep link event, as the CustomLog beacon sends them.
 */
public class EventParams {
    private final String dlid;
    private final String caller;
    private final String appId;
    private final String appType;
    private final boolean useAuth;
    private final String referer;
    private final String opt;
    private final Map<String, String> extraParams;

    public EventParams(String dlid, String caller, String appId, String appType, boolean useAuth,
                       String referer, String opt, Map<String, String> extraParams) {
        this.dlid = dlid;
        this.caller = caller;
        this.appId = appId;
        this.appType = appType;
        this.useAuth = useAuth;
        this.referer = referer;
        this.opt = opt;
        this.extraParams = extraParams;
    }

    /**
     * Extra parameters come first, so the named ones win over an extra of the same name. Null
     * values are left out.
     */
    public ParamMap build() {
        ParamMap params = new ParamMap();
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        putIfSet(params, "ap_dlid", dlid);
        putIfSet(params, "ap_caller", caller);
        putIfSet(params, "ap_id", appId);
        putIfSet(params, "ap_type", appType);
        params.put("ap_auth", useAuth ? "1" : "0");
        putIfSet(params, "ap_ref", referer);
        putIfSet(params, "ap_opt", opt);
        return params;
    }

    private static void putIfSet(ParamMap params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
