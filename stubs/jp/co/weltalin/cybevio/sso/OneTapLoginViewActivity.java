package jp.co.weltalin.cybevio.sso;

/** Stand-in for the login SDK's screen of the same name: signs in as {@link BaseLoginActivity} does. */
public class OneTapLoginViewActivity extends BaseLoginActivity {
    @Override
    protected SSOLoginTypeDetail loginType() {
        return SSOLoginTypeDetail.ZERO_TAP_LOGIN;
    }
}
