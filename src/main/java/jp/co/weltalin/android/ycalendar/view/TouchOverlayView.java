package jp.co.weltalin.android.ycalendar.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent view over the month page that remembers where the last touch went down (the
 * drag start) and tells the listener; touches pass on to the views below unless it consumes them.
 */
public class TouchOverlayView extends View {

    /** Returns true to consume the touch. */
    public interface OnOverlayTouchListener {
        boolean onTouch();
    }

    private int touchX;
    private int touchY;
    private OnOverlayTouchListener overlayListener;

    public TouchOverlayView(Context context) {
        super(context);
    }

    public void setOnTouchListener(OnOverlayTouchListener listener) {
        this.overlayListener = listener;
    }

    public int getTouchX() {
        return touchX;
    }

    public int getTouchY() {
        return touchY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getRawX();
        touchY = (int) event.getRawY();
        return overlayListener != null && overlayListener.onTouch();
    }
}
