/*
 * Holds one process-wide instance that turns a web URL into an app or store launch. getInstance
 * creates the config, event logger, tracker, response cache and launcher once. openUrl and its
 * variants validate input and ask the response cache for the AppTarget matching the URL; dispatch
 * then builds the deeplink URI with buildUri, sends a deeplink event and hands off to AppLauncher.
 * Results and launch failures reach the caller's OpenListener, while argument errors are thrown.
 * getInstance must run before any instance method, since they read the fields it sets.
 */
package app.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import app.deeplink.IntentHelper;
import app.deeplink.UrlUtils;
import app.model.AppTarget;
import jp.co.weltalin.approach.exception.ApproachException;
import jp.co.weltalin.approach.exception.ApproachNoMatchException;

/**
 * Utilize Approach single instance
 */
public final class Approach {

    /**
     * Single instance of Approach
     */
    private static final Approach instance = new Approach();

    /**
     * instance is non-null here because static fields initialize in declaration order.
     */
    private static final String className = instance.getClass().getName();

    /**
     * Application context
     */
    private Context context = null;

    /**
     * Config class
     */
    private ApproachConfig config = null;


    private DeeplinkLogger deeplinkLogger = null;

    /**
     * Static entry used from the cache callback in openUrlInternal to reach the private
     * openWithLauncher.
     */
    static void dispatch(Approach inst, String srcUrlStr, AppTarget appTarget, Integer opt,
                         ApproachOptions options, final String clientId, final String nonce, final OpenListener listener) {
        inst.openWithLauncher(srcUrlStr, appTarget, opt, options, clientId, nonce, listener);
    }

    /**
     * Context Holder
     */
    private ContextHolder contextHolder = null;

    private SdkTracker storeTracker = null;

    private ResponseCacheLoader responseCache = null;

    private AppLauncher appLauncher = null;


    private Approach() {
    }

    public static ApproachConfig getConfig() {
        return instance.config;
    }

    /**
     * Obtain an instance of the Approach single instance
     *
     * @param context Context
     * @param conf    Configuration properties
     * @return Approach single instance
     */
    public static Approach getInstance(Context context, Properties conf) {

        if (context == null) {
            throw new IllegalArgumentException("context cannot be null.");
        }
        final Context appContext = context.getApplicationContext();

        // A null context marks the instance as not yet set up; only the first call initializes,
        // and later calls return the same instance and ignore their conf argument.
        if (instance.context == null) {
            instance.context = appContext;
            instance.config = new ApproachConfig(conf);

            instance.deeplinkLogger = ServiceFactory.createProfileService(appContext);
            instance.contextHolder = ServiceFactory.createSessionService(appContext);
            instance.storeTracker = ServiceFactory.createSdkTracker(appContext);
            instance.responseCache = ServiceFactory.createResponseCache(appContext);
            instance.appLauncher = ServiceFactory.createAuthService(appContext);
        }

        return instance;
    }

    protected Uri buildUri(Uri appBaseUri, String srcUrlStr, ApproachOptions options) {

        Map<String, String> queryParams = null;
        String source = null;

        if (options != null) {
            queryParams = options.getQueryParams();
            source = options.getSource();
        }

        // An empty source is treated the same as no source.
        if (TextUtils.isEmpty(source)) {
            source = null;
        }

        String defaultReferer = config.getDefaultReferer();
        String referer = null;
        // The configured default referer is used only when it parses as a URI that some installed
        // app can handle; otherwise no referer is passed.
        if (UrlUtils.isUri(defaultReferer) && IntentHelper.canHandleUri(context, Uri.parse(defaultReferer))) {
            referer = defaultReferer;
        }

        String deeplink = UrlUtils.buildDeeplink(appBaseUri, srcUrlStr, queryParams, source, referer, 0, IntentHelper.getPackageName(context));
        return Uri.parse(deeplink);
    }

    public void setDomains(List<String> domains) {
        // 60 * 60 * 24 = 86400 seconds, one day.
        final int ONEDAY_IN_SEC = 60 * 60 * 24;
        setDomainsExpiring(domains, ONEDAY_IN_SEC);
    }

    public void setDomainsExpiring(List<String> domains, int expire) {
        if (domains == null || domains.size() == 0) {
            throw new IllegalArgumentException("domains cannot be empty");
        }

        if (expire <= 0) {
            throw new IllegalArgumentException("expireSec should be positive number");
        }

        responseCache.uploadPendingEntries(domains, expire);

    }

    private void openWithLauncher(final String srcUrlStr, final AppTarget appTarget, final Integer opt,
                                  final ApproachOptions options, final String clientId, final String nonce, final OpenListener listener) {

        Uri uri = buildUri(appTarget.getAppUri(), srcUrlStr, options);

        // Event logging is skipped when no logger exists; the launch still proceeds.
        if (null != this.deeplinkLogger) {
            deeplinkLogger.sendDeeplinkEvent(context, opt, options, clientId, nonce, appTarget.getAppId(), appTarget.getAppType(), uri);
        }
        try {
            this.appLauncher.open(uri, appTarget, opt, clientId, nonce, listener);
        } catch (ApproachException appEx) {
            listener.onError(appEx);
        }
    }

    /**
     * Open URL
     *
     * @param srcUrlStr URL
     * @param opt       Options
     * @param listener Listener
     */
    public void openUrl(String srcUrlStr, Integer opt, final OpenListener listener) {
        // With no options, client id or nonce, the launcher makes no token request.
        openUrlWithOptions(srcUrlStr, opt, null, listener);
    }

    /**
     * Internal way to open a url using all parameters
     *
     * @param srcUrlStr srcUrlStr
     * @param opt       opt
     * @param options   options
     * @param listener listener
     */
    public void openUrlInternal(final String srcUrlStr, Integer opt, final ApproachOptions options,
                                final String clientId, final String nonce, final OpenListener listener) {
        // These checks throw to the caller directly rather than going through listener.onError.
        if (TextUtils.isEmpty(srcUrlStr)) {
            throw new IllegalArgumentException("srcUrlStr cannot be empty.");
        }

        if (opt == null) {
            throw new IllegalArgumentException("opt cannot be null.");
        }

        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null.");
        }

        try {
            // The parsed URL is discarded; building it only rejects strings that are not valid
            // URLs.
            URL url = new URL(srcUrlStr);
        } catch (MalformedURLException mfe) {
            throw new IllegalArgumentException("srcUrlStr is invalid format.");
        }

        final int DEFAULT_EXPIRE_TIME = 60 * 60 * 24;

        // set default to options it's null.
        final ApproachOptions effectiveOptions = (options == null) ? new ApproachOptions() : options;

        // A null cache mode means USE_CACHE.
        ApproachOptions.CacheMode cacheMode = (effectiveOptions.getCacheMode() != null) ? effectiveOptions.getCacheMode() : ApproachOptions.CacheMode.USE_CACHE;

        // An expiry of 0 falls back to 86400 seconds, so expireSec cannot ask for zero.
        int expire = (effectiveOptions.getExpireSec() != 0) ? effectiveOptions.getExpireSec() : DEFAULT_EXPIRE_TIME;

        Logger.debug("Approach", "CACHE_CONTROL :" + cacheMode.name());

        try {
            this.responseCache.fetchResponse(srcUrlStr, effectiveOptions.getGroup(), cacheMode, expire, new ResponseCacheLoader.ResponseCallback() {
                @Override
                public void onResult(AppTarget appTarget) {
                    // Passes the caller's options, not effectiveOptions, so buildUri and event
                    // logging see null when none was given.
                    Approach.dispatch(Approach.this, srcUrlStr, appTarget, opt, options, clientId, nonce, listener);
                }

                @Override
                public void onError() {
                    // No target matching the URL is reported as ApproachNoMatchException.
                    listener.onError(new ApproachNoMatchException());
                }
            });

        } catch (Exception ex) {
            // Exceptions thrown out of fetchResponse are wrapped in ApproachException and sent to
            // the listener.
            listener.onError(new ApproachException(ex));
        }

    }

    /**
     * Open URL
     *
     * @param srcUrlStr URL
     * @param opt       Options
     * @param options   Options
     * @param listener Listener
     */
    public void openUrlWithOptions(final String srcUrlStr, Integer opt, final ApproachOptions options,
                                   final OpenListener listener) {
        // Null client id and nonce make AppLauncher skip the token request.
        openUrlInternal(srcUrlStr, opt, options, null, null, listener);
    }
}
