/*
 * Guesses on each measure pass whether the soft keyboard is showing. It subtracts the top of the
 * window's visible frame and the height offered to this layout from the display height. A listener
 * set through setOnSoftKeyShownListener hears of a change only when that leftover jumps by more
 * than a fifth of the display height since the last pass.
 */
package jp.co.weltalin.android.ycalendar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Window;
import android.widget.LinearLayout;

public class DetectableSoftKeyLayout extends LinearLayout {

    /**
     * Leftover height from the previous measure pass, -1 before the first one.
     */
    private int previousHeightDiff = -1;
    /**
     * Last keyboard state reported to the listener.
     */
    private boolean softKeyShown = false;
    private SoftKeyListener softKeyListener;
    private Rect visibleFrame = new Rect();
    private Point displaySize = new Point();

    public interface SoftKeyListener {
        void onSoftKeyShown();
        void onSoftKeyHidden();
    }

    public DetectableSoftKeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specHeight= MeasureSpec.getSize(heightMeasureSpec);
        Activity activity = (Activity)getContext();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        int heightDiff = visibleFrame.top;

        Display display = activity.getWindowManager().getDefaultDisplay();

        display.getSize(displaySize);

        int displayHeight = displaySize.y;

        // Worked example: with a display height of 2000, a frame top of 80 and a spec height of
        // 1200, the leftover is 720, which reads as a keyboard.
        int visibleHeight =  displayHeight - heightDiff - specHeight;

        // For a 2000px display the threshold is 400, so small size changes are ignored. A jump
        // that lands between 1 and that threshold fires neither callback.
        if( Math.abs(previousHeightDiff - visibleHeight) > displayHeight / 5 ){
            // When no listener is set, neither branch runs and softKeyShown keeps its old value.
            if (visibleHeight <= 0 && softKeyListener != null) {
                // キーボードが閉じたと検出
                softKeyListener.onSoftKeyHidden();
                softKeyShown = false;
            } else if(displayHeight / 5 < visibleHeight&& softKeyListener!=null){
                // キーボードが開いたと検出
                softKeyListener.onSoftKeyShown();
                softKeyShown = true;
            }

            previousHeightDiff = -1;
        }
        previousHeightDiff = visibleHeight;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnSoftKeyShownListener( SoftKeyListener listener ) {
        softKeyListener = listener;
    }
}
