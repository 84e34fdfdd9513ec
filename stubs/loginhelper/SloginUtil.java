package loginhelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.weltalin.cybevio.StandInHttp;
import jp.co.weltalin.cybevio.sso.SSOLoginTypeDetail;

/**
 * Stand-in for the login SDK's account switch request: POSTs the account's ID token and the
 * session nonce to the switch endpoint (host set by {@code cybevio.login.baseUrl}), which answers
 * XML: {@code <Result><Yid>..</Yid>..</Result>} with the accounts that may be switched to, or
 * {@code <Error><Code>n</Code></Error>}.
 */
public class SloginUtil {
    public static final String SLOGIN_URL = "https://yjapp.auth.login.weltalin.co.jp/cybevio/v2/slogin";
    private static final Pattern YID = Pattern.compile("<Yid>([^<]*)</Yid>");
    private static final Pattern CODE = Pattern.compile("<Code>([^<]*)</Code>");

    private final String idToken;
    private final String snonce;
    private final String loginType;
    private final String redirectUri;
    private final String clientId;
    private final String sdkVersion;
    private final SSOLoginTypeDetail loginTypeDetail;
    private final long authTime;

    public SloginUtil(String idToken, String snonce, String loginType, String redirectUri, String clientId,
                      String sdkVersion, SSOLoginTypeDetail loginTypeDetail, long authTime) {
        this.idToken = idToken;
        this.snonce = snonce;
        this.loginType = loginType;
        this.redirectUri = redirectUri;
        this.clientId = clientId;
        this.sdkVersion = sdkVersion;
        this.loginTypeDetail = loginTypeDetail;
        this.authTime = authTime;
    }

    public String fetchToken() throws IOException {
        return StandInHttp.postForm(SLOGIN_URL, "id_token=" + StandInHttp.encode(idToken)
                + "&snonce=" + StandInHttp.encode(snonce) + "&login_type=" + StandInHttp.encode(loginType)
                + "&redirect_uri=" + StandInHttp.encode(redirectUri) + "&client_id=" + StandInHttp.encode(clientId)
                + "&sdk=" + StandInHttp.encode(sdkVersion) + "&login_type_detail=" + loginTypeDetail
                + "&auth_time=" + authTime).body;
    }

    public boolean isErrorResponse(String xml) {
        return xml.contains("<Error>");
    }

    public String getErrorCode(String xml) {
        Matcher m = CODE.matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    public List<String> fetchAccountList(String xml, String accessKey) throws IOException {
        List<String> yids = new ArrayList<>();
        Matcher m = YID.matcher(xml);
        while (m.find()) {
            yids.add(m.group(1));
        }
        return yids;
    }
}
