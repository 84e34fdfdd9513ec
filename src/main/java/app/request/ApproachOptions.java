package app.request;

import java.util.Map;

/**
 * ApproachOptions class
 */
public class ApproachOptions {

    /**
     * enum of cache control options for fetching url information
     */
    public enum CacheMode {
        /**
         * USE_CACHE is used when no mode is set.
         */
        FORCE_CACHE, USE_CACHE, FORCE_NETWORK
    }

    /**
     * Query parameters of url
     */
    private Map<String, String> queryParams = null;


    /**
     * Cache options
     */
    private CacheMode cacheMode = null;

    /**
     * Expire in Seconds
     */
    private int expireSec = 0;

    /**
     * Get Cache options
     *
     * @return Cache options
     */
    public CacheMode getCacheMode() {
        return cacheMode;
    }

    /**
     * Get expire in seconds
     *
     * @return Expire in Seconds
     */
    public int getExpireSec() {
        // 0 (the default) tells openUrlInternal to use 86400 seconds.
        return expireSec;
    }

    /**
     * Get referer
     *
     * @return Referer
     */
    public String getReferer() {
        // Null when no referer was set.
        return referer;
    }

    /**
     * Referer for Deeplinking
     */
    private String referer = null;

    /**
     * Get extra parameter map
     *
     * @return extra parameter map
     */
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * Extra parameters for event logging
     */
    private Map<String, String> extraParams = null;


    /**
     * App source
     */
    private String source = null;

    /**
     * Group
     */
    private String group = null;

    /**
     * Label
     */
    private String label = null;

    /**
     * Get Source
     *
     * @return Source
     */
    public String getSource() {
        return source;
    }

    /**
     * Get query parameters of the url
     *
     * @return Query parameters of the url
     */
    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    /**
     * Get Group
     *
     * @return Group
     */
    public String getGroup() {
        // Passed to fetchResponse and null when unset.
        return group;
    }
}
