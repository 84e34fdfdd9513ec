/*
 * Accepts a URL only if it parses, has a non-empty host, and that host is the portal domain or one
 * of its subdomains.
 */
package u6;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

public final class PortalUrlChecker {
    public static boolean isPortalUrl(String checkUrl) {
        URL url;
        try {
          url = new URL(checkUrl);
        } catch (MalformedURLException e) {
          return false;
        }
        String host = url.getHost();
        if (TextUtils.isEmpty(host)) {
          return false;
        }
        // The leading dot requires a label boundary, so hosts that only share the trailing letters
        // are rejected.
        return host.endsWith(".portal.example") || host.equals("portal.example");
    }
}
