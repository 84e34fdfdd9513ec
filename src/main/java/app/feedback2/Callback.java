/*
 * Single callback run when some operation has finished.
 */
package app.feedback2;

public interface Callback {
    void onFinished();
}
