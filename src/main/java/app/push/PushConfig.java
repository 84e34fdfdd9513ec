/*
 * Holds push SDK settings as public mutable fields with defaults, plus the enums those fields use.
 * PushManager reads level for logging and passes the whole object to PushRegistrar.
 */
package app.push;

import push.util.AppLogger;

/**
 * Pushの設定管理クラス
 */
public class PushConfig implements Cloneable {

    private static final String TAG = "a";

    /**
     * 定数群.
     */
    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARNING,
        ERROR
    }

    public enum AuthType {
        AUTH,
        NO_AUTH,
        OTHER_AUTH
    }

    public enum Environment {
        PROD, MINIY
    }

    public enum Variant {
        FIRST, TNG
    }

    public LogLevel level = LogLevel.INFO;
    public String appName = "";
    public AuthType authType = AuthType.AUTH;
    public String hostName = "";
    public String appVersion = "";
    public Variant tenant = Variant.FIRST;
    public Environment environment = Environment.PROD;
    public int sampleRate = 100; // Default = 100

    /**
     * 現在のインスタンスのクローンを生成します
     *
     * @return 生成されたクローン
     */
    @Override
    public Object clone() {
        // Returns a shallow field copy via Object.clone; if cloning throws, the exception is only
        // logged and null is returned, so callers must handle null.
        Object clone = null;
        try {
            clone = super.clone();
        } catch (final CloneNotSupportedException e) {
            AppLogger.warn(TAG, e.toString());
        }
        return clone;
    }
}
