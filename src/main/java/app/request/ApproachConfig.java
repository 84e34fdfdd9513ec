package app.request;

import java.util.Properties;

/**
 * Config class to load and process config settings
 */
final public class ApproachConfig {

    /**
     * HTTP Scheme
     */
    private String httpScheme = "http://";

    /**
     * HTTPS Scheme
     */
    private String httpsScheme = "https://";

    /**
     * PROD host
     */
    private String prodHost = "api.service.example";

    /**
     * TEST host
     */
    private String testHost = "staging-api.service.example";

    /**
     * DEV host
     */
    private String devHost = "api.service.example";

    /**
     * AUTH host
     */
    private String authHost = "account.service.example";

    /**
     * WEB PROD host
     */
    private String prodWebHost = "web.service.example";

    /**
     * WEB TEST host
     */
    private String testWebHost = "staging-web.service.example";

    /**
     * WEB DEV host
     */
    private String devWebHost = "web.service.example";

    /**
     * Env type : PROD
     */
    private String envProd = "PROD";

    /**
     * Env type : TEST
     */
    private String envTest = "TEST";

    /**
     * Env type : DEV
     */
    private String envDev = "DEV";

    /**
     * Default logging flag : use logging
     */
    private String loggingDefault = "1";

    /**
     * Logging flag : disable logging
     */
    private String loggingDisabled = "0";

    /**
     * Default timeout
     */
    private Integer defaultTimeout = 600;

    /**
     * Scheme override value
     */
    private String schemeOverride = null;

    /**
     * Secure scheme override value
     */
    private String secureSchemeOverride = null;

    /**
     * Fallback secure scheme override value
     */
    private String fallbackSecureScheme = null;

    /**
     * API Host override value
     */
    private String apiHostOverride = null;

    /**
     * Web Host override value
     */
    private String webHostOverride = null;

    /**
     * Auth Host override value
     */
    private String authHostOverride = null;

    /**
     * App ID
     */
    private String appId = null;

    /**
     * Logging flag
     */
    private String loggingFlag = null;

    /**
     * Mode type
     */
    private String mode = null;

    /**
     * Default referer
     */
    private String defaultReferer = null;

    /**
     * Constructor
     *
     * @param apiProperties Configuration properties
     */
    public ApproachConfig(Properties apiProperties) {

        // With no properties every override stays null, and the getters return the PROD defaults.
        if (apiProperties == null) {
            return;
        }

        setMode(apiProperties.getProperty("CONFIG_KEY_MODE"));

        setAppId(apiProperties.getProperty("CONFIG_KEY_APPID"));

        setLogging(apiProperties.getProperty("CONFIG_KEY_LOGGING"));

        setApiHostOverride(apiProperties.getProperty("CONFIG_KEY_API_HOST"));

        // The web host is read from the same CONFIG_KEY_API_HOST key, so that one property sets
        // both the API host and the web host overrides.
        setWebHost(apiProperties.getProperty("CONFIG_KEY_API_HOST"));

        setDefaultReferer(apiProperties.getProperty("CONFIG_KEY_DEFAULT_REFERER"));

    }

    /* getter */

    /**
     * API host
     *
     * @return API host
     */
    public String getApiHost() {

        if (apiHostOverride != null) {
            return apiHostOverride;
        }

        // getMode never returns null, so equals cannot throw here.
        if (getMode().equals(envTest)) {
            return testHost;
        }

        if (getMode().equals(envDev)) {
            return devHost;
        }

        return prodHost;

    }

    /**
     * Schemes
     *
     * @return schemes
     */
    public String getScheme() {

        // No code in this class assigns schemeOverride, so this returns httpsScheme unless that
        // changes.
        if (schemeOverride != null) {
            return schemeOverride;
        }

        return httpsScheme;

    }

    /**
     * App ID
     *
     * @return App ID
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Get default referrer
     *
     * @return default referer
     */
    public String getDefaultReferer() {
        return this.defaultReferer;
    }

    /**
     * Mode type
     *
     * @return Mode type
     */
    public String getMode() {
        if (mode != null) {
            return mode;
        }
        return envProd;
    }

    /**
     * Web Host
     *
     * @return Web Host
     */
    public String getWebHost() {

        if (webHostOverride != null) {
            return webHostOverride;
        }

        if (getMode().equals(envTest)) {
            return testWebHost;
        }

        if (getMode().equals(envDev)) {
            return devWebHost;
        }

        return prodWebHost;

    }

    /**
     * Secure Scheme
     *
     * @return Secure Scheme
     */
    public String getSecureScheme() {

        if (secureSchemeOverride != null) {
            return secureSchemeOverride;
        }

        return httpsScheme;

    }

    /**
     * Get fallback secure scheme or https scheme by default.
     *
     * @return secure scheme
     */
    public String getFallbackSecureScheme() {

        if (fallbackSecureScheme != null) {
            return fallbackSecureScheme;
        }

        return httpsScheme;
    }

    /**
     * Auth host
     *
     * @return Auth host
     */
    public String getAuthHost() {

        if (authHostOverride != null) {
            return authHostOverride;
        }

        return authHost;

    }

    /**
     * Set API host override
     *
     * @param apiHostOverrideStr API host override
     */
    private void setApiHostOverride(String apiHostOverrideStr) {

        // A null value leaves the current override in place.
        if (apiHostOverrideStr != null) {
            apiHostOverride = apiHostOverrideStr;
        }

    }

    /**
     * Set the App ID
     *
     * @param appIdStr Application ID
     */
    private void setAppId(String appIdStr) {
        appId = appIdStr;
    }

    /**
     * Set logging flag
     *
     * @param loggingFlagStr String of logging flag
     */
    private void setLogging(String loggingFlagStr) {
        loggingFlag = loggingFlagStr;
    }

    /**
     * Set mode type
     *
     * @param modeStr Mode type
     */
    private void setMode(String modeStr) {

        // Values other than PROD, TEST and DEV are ignored and leave mode null. getMode then
        // reports PROD; for example "STAGING" acts as PROD.
        if (modeStr == null) {
            mode = envProd;
        } else if (modeStr.equals(envProd) || modeStr.equals(envTest) || modeStr.equals(envDev)) {
            mode = modeStr;
        }

    }

    /**
     * Set web host
     *
     * @param webHostStr Web host
     */
    private void setWebHost(String webHostStr) {

        if (webHostStr != null) {
            webHostOverride = webHostStr;
        }

    }

    /**
     * buildUri reads this on every call, so a change here applies to later opens.
     */
    public void setDefaultReferer(String defaultReferer) {
        this.defaultReferer = defaultReferer;
    }
}
