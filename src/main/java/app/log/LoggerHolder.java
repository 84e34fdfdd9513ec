/*
 * Process-wide logger slot that holds a NoOpLogger until setLogger replaces it.
 */
package app.log;

public class LoggerHolder {
    private static Logger logger = new NoOpLogger();

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger logger) {
        LoggerHolder.logger = logger;
    }
}
