/*
 * Receives show and hide events plus progress updates carrying an integer offset.
 */
package app.feedback2;

public interface VisibilityListener {
    void onShow();
    void onHide();
    void onProgress(int offset);
}
