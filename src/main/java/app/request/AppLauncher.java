/*
 * Opens a target app or its store page from a built deeplink URI, choosing by the bit flags in
 * opt. open decides which paths to try. openApp checks that some activity can handle the URI and,
 * when a client id and nonce are given, asks the token runner for a deeplink token before
 * launching. openStore launches the target's store URL. Each launch is first offered to the
 * OpenListener, whose shouldOpen can veto it, and failures reach the caller as thrown exceptions
 * or through onError.
 */
package app.request;

import android.content.Context;
import android.net.Uri;

import app.client.TaskRunner;
import app.deeplink.IntentHelper;
import app.model.AppTarget;
import app.model.OpenContext;
import app.model.ParamMap;
import jp.co.weltalin.approach.exception.ApproachAppOpenException;
import jp.co.weltalin.approach.exception.ApproachException;
import jp.co.weltalin.approach.exception.ApproachStoreOpenException;

public class AppLauncher {

    private static String logTag = "AppLuncher";
    private static TaskRunner tokenService;
    SdkTracker storeTracker;
    Context context;

    public AppLauncher(Context context, SdkTracker storeTracker, TaskRunner tokenService) {
        // Keeps the application context, which is also what IntentHelper receives for every
        // launch.
        this.context = context.getApplicationContext();
        this.storeTracker = storeTracker;
        this.tokenService = tokenService;
    }

    protected boolean openApp(Uri uri, final AppTarget appTarget, String clientId, String nonce, final OpenListener listener) throws ApproachAppOpenException {
        // Throwing here is the only way open falls back to the store, because openApp otherwise
        // returns true.
        if (!IntentHelper.canHandleUri(context, uri)) {
            String uriStr = (uri != null) ? uri.toString() : "";
            throw new ApproachAppOpenException("Could not open app:" + uriStr);
        }

        final Uri finalUri = uri;
        final ParamMap params = new ParamMap() {{
            put("ap_to", "1");
            put("ap_id", appTarget.getAppId());
        }};

        OpenContext openContext = new OpenContext(appTarget, finalUri, finalUri.toString());

        // With both values present the launch happens later in the token callback, so this method
        // returns true before the app is opened; with either null it opens at once.
        if (clientId != null && nonce != null) {
            tokenService.requestToken(clientId, nonce, appTarget.getAuthParam(), new AuthCallback() {
                @Override
                public void onAuthToken(String dltoken, String snonce) {

                    Uri openUri = finalUri;
                    // dltoken and snonce are appended as query parameters only when both arrive;
                    // otherwise the unmodified URI is opened.
                    if (dltoken != null && snonce != null) {
                        Uri.Builder uriBuilder = openUri.buildUpon();
                        uriBuilder.appendQueryParameter("dltoken", dltoken);
                        uriBuilder.appendQueryParameter("snonce", snonce);
                        openUri = uriBuilder.build();
                    }

                    OpenContext openContext = new OpenContext(appTarget, openUri, openUri.toString());
                    if (!listener.shouldOpen(openContext, params)) return;
                    IntentHelper.openUriNewTask(openUri, context);
                }

                @Override
                public void onFailure(Exception e) {
                    // When the token request fails the original URI is still offered and opened,
                    // so an auth failure does not block the launch.
                    OpenContext openContext = new OpenContext(appTarget, finalUri, finalUri.toString());
                    if (!listener.shouldOpen(openContext, params)) return;
                    IntentHelper.openUriNewTask(finalUri, context);
                }
            });
        } else {
            if (!listener.shouldOpen(openContext, params)) return true;
            IntentHelper.openUriNewTask(uri, context);
        }

        return true;
    }

    protected boolean openStore(final AppTarget appTarget, Uri currentUri, final OpenListener listener) throws ApproachStoreOpenException {
        String storeUrl = appTarget.getStoreUrl();

        // A target without a store URL fails with ApproachStoreOpenException instead of launching
        // anything.
        if (storeUrl == null) {
            Logger.error(logTag, "store_url is null.");
            throw new ApproachStoreOpenException();
        }
        Logger.debug(logTag, "Store Url: " + storeUrl);
        final String appId = appTarget.getAppId();
        final ParamMap params = new ParamMap() {{
            put("ap_to", "2");
            put("ap_id", appId);
        }};

        // The user id is recorded before the listener is asked, so it is set even when the store
        // open is vetoed; setUserProperty runs only for an approved open.
        storeTracker.setUserId(currentUri.toString(), appId);
        if (listener.shouldOpen(new OpenContext(appTarget, currentUri, appTarget.getStoreUrl()), params)) {
            storeTracker.setUserProperty(currentUri.toString(), appId, storeUrl);
            IntentHelper.openUriNewTask(Uri.parse(storeUrl), context);
        }
        return true;
    }

    /**
     * opt must be non-null, since the bit tests unbox it.
     */
    public void open(Uri uri, AppTarget appTarget, Integer opt, String clientId, String nonce, OpenListener listener) throws ApproachStoreOpenException {
        // a deferred store open is treated as a plain store open
        if ((opt & 4) == 4) {
            Logger.debug(logTag, "waring OPT_STORE_DEFERRED_OPEN. use OPT_STORE_OPEN instead");
            // Setting bit 2 makes the store branch below run.
            opt |= 2;
        }

        // Bit 1 asks for the app and bit 2 for the store. For example opt 5 becomes 7 above,
        // giving mode 3: try the app, then the store if openApp throws. With opt 1 a failure goes
        // to onError; with opt 2 only the store is opened.
        Integer appOpenMode = opt & 3;
        if ((appOpenMode & 1) == 1) {

            try {
                if (openApp(uri, appTarget, clientId, nonce, listener)) {
                    return;
                }
            } catch (Exception e) {
                Logger.info(logTag, "Failed to open app!");
                // Without the store bit the failure is reported to the listener and nothing else
                // is opened.
                if ((appOpenMode & 2) != 2) {
                    ApproachException applicationException = new ApproachException(e);
                    listener.onError(applicationException);
                    return;
                }
            }

        }

        if ((appOpenMode & 2) == 2) {
            openStore(appTarget, uri, listener);
        }
    }
}
