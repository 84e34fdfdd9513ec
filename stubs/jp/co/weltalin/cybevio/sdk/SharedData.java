package jp.co.weltalin.cybevio.sdk;

/**
 * Stand-in for the login SDK's data shared among the maker's apps: an app id, the session nonce
 * (c()), the ID token and the stored login data.
 */
public class SharedData {
    private final String appId;
    private final String snonce;
    private final String idToken;
    private final String storedData;

    public SharedData(String appId, String snonce, String idToken, String storedData) {
        this.appId = appId;
        this.snonce = snonce;
        this.idToken = idToken;
        this.storedData = storedData;
    }

    public String c() {
        return snonce;
    }

    String appId() {
        return appId;
    }

    String idToken() {
        return idToken;
    }

    String storedData() {
        return storedData;
    }
}
