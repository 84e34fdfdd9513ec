package jp.co.weltalin.cybevio.sso;

/** Stand-in for the login SDK's screen of the same name: signs in as {@link CodeLoginActivity} does. */
public class PromotionLoginActivity extends CodeLoginActivity {
    @Override
    public SSOLoginTypeDetail getLoginType() {
        return SSOLoginTypeDetail.PROMOTION_LOGIN;
    }
}
