/*
 * Contract for a releasable resource that also reports whether it has been released.
 */
package app.disposable;

public interface Disposable {
    void dispose();
    boolean isDisposed();

}
