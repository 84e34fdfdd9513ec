/*
 * Builds a deeplink event from an open request and passes it to the inherited sendEvent. The event
 * id comes from the mdl data parsed out of the deeplink URI, and no event is sent when that data
 * is absent.
 */
package app.request;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import app.deeplink.IntentHelper;
import app.deeplink.UrlUtils;
import app.model.EventParams;
import app.model.ParamMap;
import org.json.JSONObject;

/**
 * DeeplinkLogger class to send deeplink events to the CustomLog SDK
 */
public class DeeplinkLogger extends CustomLogBridge {

    public DeeplinkLogger(Context context) {
        super(context);
    }


    public void sendDeeplinkEvent(Context context, Integer opt, ApproachOptions approachOptions, String clientId, String nonce, String appId, String appType, Uri uri) {

        JSONObject parsedMdl = UrlUtils.parseMdl(uri);

        if (parsedMdl == null) return;

        String dlid = parsedMdl.optString("dlid");

        String caller = IntentHelper.getPackageName(context);

        // Auth counts as used only when both client id and nonce are non-empty.
        boolean useAuth = (clientId != null && !clientId.isEmpty() && nonce != null && !nonce.isEmpty()) ? true : false;

        // With no options the referer is an empty string; with options it may still be null.
        String referer = approachOptions == null ? "" : approachOptions.getReferer();

        String optStr = opt.toString();

        Map<String, String> extraParams = (approachOptions != null && approachOptions.getExtraParams() != null) ? approachOptions.getExtraParams() : new HashMap<String, String>();

        ParamMap param = new EventParams(dlid, caller, appId, appType, useAuth, referer, optStr, extraParams).build();

        sendEvent(param);
    }
}
