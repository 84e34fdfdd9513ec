package jp.co.weltalin.cybevio.sso.logout;

/**
 * Stand-in for the login SDK's logout confirmation screen: the stand-in asks nothing and signs
 * out as {@link LogoutInvisibleActivity} does.
 */
public class ShowLogoutDialogActivity extends LogoutInvisibleActivity {
}
