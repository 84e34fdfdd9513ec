/*
 * Lifecycle contract of start, stop, pause and resume, none taking arguments.
 */
package app.feedback2;

public interface Presenter {
    void start();
    void stop();
    void pause();
    void resume();
}
