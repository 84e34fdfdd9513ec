/*
 * PushClient variant for unauthenticated use: requests go to the /noauth/ endpoints, and the
 * constructor clears userId, userIdType and accessToken. Their setters are overridden to log a
 * warning and drop the value, so these setters can't fill the three fields.
 */
package push.api;

import android.content.Context;

import push.util.AppLogger;

public class NoAuthPushClient extends PushClient {
    /**
     * initEndpoints runs after super(context) and after TAG is set. The three nulls are written
     * straight to the fields, not through the overridden setters.
     */
    public NoAuthPushClient(Context context) {
        super(context);
        TAG = NoAuthPushClient.class.getSimpleName();
        initEndpoints();
        this.userId = null;
        this.userIdType = null;
        this.accessToken = null;
    }

    /**
     * Sets six URLs ending in /noauth/, the same paths as AuthPushClient without
     * updateUserIdTypeUrl, with getHost supplying the host for each.
     */
    @Override // push.api.PushClient
    protected void initEndpoints() {
        subscribeUrl = "https://" + getHost() + "/push/v1/sub/noauth/";
        unsubscribeUrl = "https://" + getHost() + "/push/v1/unSub/noauth/";
        updateTokenUrl = "https://" + getHost() + "/push/v1/subUpdateToken/noauth/";
        userTopicIdUrl = "https://" + getHost() + "/push/v1/usersTopicid/noauth/";
        updateTopicsUrl = "https://" + getHost() + "/push/v1/subUpdateTopics/noauth/";
        subInfoUrl = "https://" + getHost() + "/push/v2/subInfo/noauth/";
    }

    @Override // push.api.PushClient
    public void setAccessToken(String accessToken) {
        AppLogger.warn(TAG, "SetAccessToken is unable to use accessToken for a type of auth is NoAuth.");
    }

    @Override // push.api.PushClient
    public void setUserId(String userId) {
        AppLogger.warn(TAG, "SetUserId is unable to use userId for a type of auth is NoAuth.");
    }

    @Override // push.api.PushClient
    public void setUserIdType(String userIdType) {
        AppLogger.warn(TAG, "SetUserIdType is unable to use userIdType for a type of auth is NoAuth.");
    }
}
