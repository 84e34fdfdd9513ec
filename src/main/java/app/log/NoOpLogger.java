/*
 * Logger that discards every message; it is LoggerHolder's default.
 */
package app.log;

public class NoOpLogger implements Logger {
    public void logDebug(String msg) {
    }

    public void logInfo(String msg) {
    }

    public void logError(String msg, Exception ex) {
    }
}
