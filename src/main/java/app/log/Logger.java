/*
 * Logging contract with debug, info and error levels; errors carry an exception.
 */
package app.log;

public interface Logger {
    void logDebug(String msg);

    void logInfo(String msg);

    void logError(String msg, Exception ex);
}
