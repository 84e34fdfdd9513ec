/*
 * PushClient variant using the /otherauth/ endpoints. The constructor clears accessToken, and
 * setAccessToken is overridden to log a warning and discard the token. The userId and appId
 * setters are inherited unchanged.
 */
package push.api;

import android.content.Context;

import push.util.AppLogger;

public class OtherAuthPushClient extends PushClient {
    public OtherAuthPushClient(Context context) {
        super(context);
        TAG = OtherAuthPushClient.class.getSimpleName();
        initEndpoints();
        this.accessToken = null;
    }

    /**
     * Sets the same six paths as NoAuthPushClient, with otherauth as the last segment.
     */
    @Override // push.api.PushClient
    protected void initEndpoints() {
        subscribeUrl = "https://" + getHost() + "/push/v1/sub/otherauth/";
        unsubscribeUrl = "https://" + getHost() + "/push/v1/unSub/otherauth/";
        updateTokenUrl = "https://" + getHost() + "/push/v1/subUpdateToken/otherauth/";
        userTopicIdUrl = "https://" + getHost() + "/push/v1/usersTopicid/otherauth/";
        updateTopicsUrl = "https://" + getHost() + "/push/v1/subUpdateTopics/otherauth/";
        subInfoUrl = "https://" + getHost() + "/push/v2/subInfo/otherauth/";
    }

    @Override // push.api.PushClient
    public void setAccessToken(String accessToken) {
        AppLogger.warn(TAG, "SetAccessToken is unable to use accessToken for a type of auth is OtherAuth.");
    }
}
