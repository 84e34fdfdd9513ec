package app.network;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.calendar.sync.SyncCalendarManager;
import app.tracking.SensBeaconLogger;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import cybevio.CybevioManager;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import jp.co.weltalin.android.ycalendar.common.exception.ApppkgcalException;
import jp.co.weltalin.android.ycalendar.setting.AppVersionUtil;
import jp.co.weltalin.android.ycalendar.ycalendar.web.caldav.CalendarConflictException;
import jp.co.weltalin.android.ycalendar.ycalendar.web.caldav.ServerUnavailableException;
import jp.co.weltalin.android.ycalendar.ycalendar.web.caldav.SyncFailedException;
import jp.co.weltalin.android.ycalendar.cybevio.RefreshTokenNetworkException;
import jp.co.weltalin.cybevio.core.oauth2.RefreshTokenException;
import jp.co.weltalin.cybevio.sso.YJLoginException;

/**
 * Subclasses decide through isAuthorized which response codes trigger one token refresh and a
 * resend.
 */
public abstract class ApiRequest {

    protected static final MediaType xmlType =
            MediaType.parse("application/xml");
    protected static final MediaType jsonType =
            MediaType.parse("application/json");
    protected static final MediaType calendarType =
            MediaType.parse("text/calendar");
    protected static final MediaType textType =
            MediaType.parse("text/plain");

    protected final String accountId;
    protected final String encodedAccountId;
    protected String userAgent;
    protected final HttpRequest requestType;
    protected final CybevioManager tokenManager;


    public ApiRequest(@NonNull final Context context, @NonNull final String accountId,
                      @NonNull final HttpRequest requestType) {
        this.accountId = accountId;
        this.encodedAccountId = SyncCalendarManager.calendarPath(accountId);
        this.requestType = requestType;
        this.userAgent = buildUserAgent(context);
        this.tokenManager = CybevioManager.getInstance(context);
    }


    protected abstract boolean isAuthorized(final int responseCode)
            throws CalendarConflictException, ServerUnavailableException;


    /**
     * Any exception leaves the fallback string. A built value has the shape "apppkgcal/5.0.1
     * Android/14 <device>; YJAppID:<client id>".
     */
    protected String buildUserAgent(@NonNull final Context context) {
        // default.
        String userAgent = "cannot create useragent";
        try {
            userAgent = "apppkgcal" + "/" + AppVersionUtil.getVersionName(context) +
                    " "+ "Android" +"/" +Build.VERSION.RELEASE + " "+ Build.DEVICE +"; YJAppID:" + CybevioManager.getInstance(context).getClientId();
        } catch (Exception e) {
        }
        return userAgent;
    }


    /**
     * refresh token
     *
     * @throws ApppkgcalException             shuould expose upside.
     * @throws RefreshTokenNetworkException   should expose upside.
     * @throws RefreshTokenException          should expose upside.
     * @throws YJLoginException               should expose upside.
     */
    private void refreshToken() throws ApppkgcalException, RefreshTokenNetworkException, RefreshTokenException, YJLoginException {
        // Every failure leaves as one of two types: RefreshTokenNetworkException unchanged, or the
        // cybevio package's RefreshTokenException.
        try {
            tokenManager.refreshToken();
        } catch (Exception e) {
            if (e instanceof ApppkgcalException) {
                // This is the cybevio package's RefreshTokenException, not the imported
                // core.oauth2 one. It keeps the original exception's fatal flag.
                throw new jp.co.weltalin.android.ycalendar.cybevio.RefreshTokenException(e, !((ApppkgcalException) e).getRecoverable());
            } else if (e instanceof RefreshTokenNetworkException) {
                throw e;
            } else {
                // Any other failure is marked fatal.
                throw new jp.co.weltalin.android.ycalendar.cybevio.RefreshTokenException(e, true);
            }
        }
    }


    /**
     * execute request with retry refresh token
     *
     * @param url           target url
     * @param requestMethod request method enum
     * @param headers       request headers
     * @return              http response status code
     * @throws IOException  should expose upside.
     * @throws ApppkgcalException should expose upside.
     * @throws CalendarConflictException should expose upside.
     * @throws ServerUnavailableException should expose upside.
     * @throws RefreshTokenNetworkException should expose upside.
     * @throws YJLoginException shuold expose upside.
     */
    protected int executeRequest(@NonNull final URL url,
                                 @NonNull final HttpRequest.RequestMethod requestMethod,
                                 @NonNull final Map<String, String> headers)
            throws IOException, ApppkgcalException, CalendarConflictException, ServerUnavailableException, RefreshTokenNetworkException, YJLoginException {

        return executeWithRetry(url, requestMethod, headers, null);
    }

    /**
     * Sends at most twice. The first send uses the current token, refreshed first if expired. If
     * isAuthorized rejects the code, the token is refreshed once and the request is resent. The
     * second code is returned without another check. The Authorization entry is written into the
     * caller's headers map, which must therefore be mutable.
     */
    protected int executeWithRetry(@NonNull final URL url,
                                   @NonNull final HttpRequest.RequestMethod requestMethod,
                                   @NonNull final Map<String, String> headers,
                                   @Nullable final RequestBody body)
            throws IOException, ApppkgcalException, CalendarConflictException, ServerUnavailableException, RefreshTokenNetworkException, YJLoginException {
        // check token expire
        if (tokenManager.isTokenExpired()) {
            refreshToken();
        }

        // Add Headers
        headers.put("Authorization", "Bearer " + tokenManager.getAccessToken());

        int responseCode = requestType.execute(url, requestMethod, headers, body);
        // isAuthorized may also throw the conflict or unavailable exception, which ends the call
        // without a resend.
        if (!isAuthorized(responseCode)) {
            refreshToken();
            headers.remove("Authorization");
            headers.put("Authorization", "Bearer " + tokenManager.getAccessToken());

            responseCode = requestType.execute(url, requestMethod, headers, body);
        }

        return responseCode;
    }


    /**
     * Invalid response code, write log and throw sync exception.
     * @param responseCode response code
     * @param error         SensBeacon error item
     * @throws SyncFailedException throw Exception with message code value
     */
    protected void throwInvalidResponse(final int responseCode, @NonNull final Enum error) throws SyncFailedException {
        // Logs before throwing. This method never returns normally.
        SensBeaconLogger.logSettingsCount(error, responseCode);
        throw new SyncFailedException(responseCode, "Invalid responce code: " + responseCode, false);
    }

}
