package jp.co.weltalin.cybevio.sso;

/** Stand-in for the login SDK's screen of the same name: signs in as {@link CodeLoginActivity} does. */
public class OneTapLoginViewActivity extends CodeLoginActivity {
    @Override
    public SSOLoginTypeDetail getLoginType() {
        return SSOLoginTypeDetail.ZERO_TAP_LOGIN;
    }
}
