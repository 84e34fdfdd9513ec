package jp.co.weltalin.cybevio.core.oidc;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the login SDK's user info (the user-info endpoint's JSON answer). */
public class UserInfoObject {
    private final JSONObject json;

    public UserInfoObject(JSONObject json) {
        this.json = json;
    }

    public static UserInfoObject fromJson(JSONObject json) {
        return new UserInfoObject(json);
    }

    public JSONObject toJson() {
        return json;
    }

    public String getSub() {
        return json.optString("sub", null);
    }

    public String getNickname() {
        return json.optString("nickname", null);
    }
}
