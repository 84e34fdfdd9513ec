/*
 * PushClient variant for authenticated users: requests go to the /auth/ endpoints and carry the
 * access token as a bearer header. The constructor sets TAG, builds the URLs from getHost and
 * clears appId. setAppId here only logs a warning and does not store the value.
 */
package push.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import push.util.AppLogger;

public class AuthPushClient extends PushClient {
    public AuthPushClient(Context context) {
        super(context);
        TAG = AuthPushClient.class.getSimpleName();
        initEndpoints();
        this.appId = null;
    }

    /**
     * Builds the headers for each request: a User-Agent with the SDK version and productId, the
     * bearer accessToken, and Host from getHostName. A null accessToken still yields the text
     * Bearer null.
     */
    @Override // push.api.PushClient
    protected Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "YahooJAndroidPushPFSDK/5.5.0; prod_id: " + this.productId);
        headers.put("Authorization", "Bearer " + this.accessToken);
        headers.put("Host", getHostName());
        AppLogger.debug("headers: ", headers.toString());
        return headers;
    }

    /**
     * Sets seven URLs, each ending in /auth/, and subInfo is the only v2 path. updateUserIdTypeUrl
     * is set here but not by the NoAuth or OtherAuth clients.
     */
    @Override // push.api.PushClient
    protected void initEndpoints() {
        subscribeUrl = "https://" + getHost() + "/push/v1/sub/auth/";
        unsubscribeUrl = "https://" + getHost() + "/push/v1/unSub/auth/";
        updateTokenUrl = "https://" + getHost() + "/push/v1/subUpdateToken/auth/";
        userTopicIdUrl = "https://" + getHost() + "/push/v1/usersTopicid/auth/";
        updateTopicsUrl = "https://" + getHost() + "/push/v1/subUpdateTopics/auth/";
        subInfoUrl = "https://" + getHost() + "/push/v2/subInfo/auth/";
        updateUserIdTypeUrl = "https://" + getHost() + "/push/v1/subUpdateUseridType/auth/";
    }

    @Override // push.api.PushClient
    public void setAppId(String appId) {
        AppLogger.warn(TAG, "SetAppId is unable to use userId for a type of auth is Auth.");
    }
}
