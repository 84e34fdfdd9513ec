/*
 * Static predicates that classify URLs and URIs by scheme and host. isTrustedUri returns true for
 * the app callback scheme outright. Otherwise it needs a host that passes one of several
 * fixed-domain checks, or a full-string regex match. The domain checks accept the exact host or
 * any subdomain of it. The other public methods each test one host or scheme and share no state.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.Context;
import android.net.Uri;

import java.util.regex.Pattern;

import cybevio.CybevioManager;

public class UrlChecks {
    private static UrlChecks instance = new UrlChecks();
    /**
     * matches() anchors the pattern, so the whole URI string must fit: https, optional
     * word-or-dash labels that each end in a dot, one of the two listed names, an optional .ne,
     * then .jp and a slash. A URI that ends at .jp with no path fails.
     */
    private static final Pattern urlPattern = Pattern.compile("https://([\\w-]+\\.)*(whitecloud|softbank)(\\.ne)?\\.jp/.*");

    // Constructor
    private UrlChecks() {
    }

    // A valid redirect URL that also asks to keep the login
    public static boolean isKeepUrl(Context context, String url) {
        // Short-circuits, so the substring test runs only when the manager's check passes; the
        // flag text may sit anywhere in the string.
        return CybevioManager.getInstance(context).isValidRedirect(url) && url.contains(".keep=1");
    }

    public static boolean isTrustedUri(Uri uri) {
        // The callback scheme is accepted before any host check, so such a URI needs no host.
        if (isAppCallbackScheme(uri.getScheme())) return true;
        String host = uri.getHost();
        return host != null &&
                (isOwnServiceHost(host)
                || isDeliveryHost(host)
                || matchesSecureUrl(uri.toString())
                || isFortuneHost(host));
    }

    private static boolean isFortuneHost(String host) {
        return isHostOrSubdomain(host, "fortune.messenger.example");
    }

    private static boolean isDeliveryHost(String host) {
        return isHostOrSubdomain(host, "kuronekoyamato.co.jp")
                || isHostOrSubdomain(host, "sagawa-exp.co.jp");
    }

    private static boolean isOwnServiceHost(String host) {
        return "m.portal-help.example".equals(host)
                || isHostOrSubdomain(host, "portal.example")
                || isHostOrSubdomain(host, "portal-short.example")
                || isHostOrSubdomain(host, "portal-net.example")
                || isHostOrSubdomain(host, "group-company.example");
    }

    private static boolean isHostOrSubdomain(String host, String domain) {
        // The dot prefix stops a host that merely ends in the same letters, with no label
        // boundary, from matching; the comparison is case-sensitive.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private static boolean matchesSecureUrl(String uriStr) {
        return urlPattern.matcher(uriStr).matches();
    }

    public static boolean isWebMailUrl(String url) {
        Uri uri = Uri.parse(url);
        // Exact host matches only; subdomains and a null host return false.
        return "mail.portal.example".equals(uri.getHost())
                || "m.mail.portal.example".equals(uri.getHost());
    }

    public static boolean isAccountsUrl(Uri uri) {
        return "accounts.portal.example".equals(uri.getHost());
    }

    public static boolean isAppCallbackScheme(String scheme) {
        if (scheme == null) return false;
        return "apppkgcalcallback".equals(scheme);
    }

    public static boolean isHttpOrAppScheme(String scheme) {
        if (scheme == null) return false;
        // Plain http returns false; only https or the callback scheme pass.
        return "https".equals(scheme) || isAppCallbackScheme(scheme);
    }
}
