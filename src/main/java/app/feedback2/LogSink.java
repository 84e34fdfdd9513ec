/*
 * Logging target that takes plain messages at info and warn levels.
 */
package app.feedback2;

public interface LogSink {
    void info(String message);
    void warn(String message);
}
