// Stand-in for the analytics SDK's suite object (not available here): it keeps the log server and
// the console log level that the app sets on it.
package jp.co.weltalin.android.yas.core;

public class AnalyticsSuite {
    private static final AnalyticsSuite INSTANCE = new AnalyticsSuite();

    private String logServer;
    private boolean logServerSecure;
    private int consoleLogLevel;

    public static AnalyticsSuite getInstance() {
        return INSTANCE;
    }

    public synchronized void setLogServer(String server, boolean secure) {
        this.logServer = server;
        this.logServerSecure = secure;
    }

    public synchronized void setConsoleLogLevel(int level) {
        this.consoleLogLevel = level;
    }
}
