/*
 * Horizontal scroll view that notifies an optional listener whenever a scroll change leaves its
 * first child's right edge exactly at the visible right edge. After that check, it passes the
 * change to the base class as usual.
 */
package jp.co.weltalin.android.ycalendar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class StampTabScrollView extends HorizontalScrollView {

    private ScrollToEndListener scrollToEndListener;

    public StampTabScrollView(Context context) {
        super(context);
    }

    public StampTabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StampTabScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollToEndListener(ScrollToEndListener listener) {
        this.scrollToEndListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        if (scrollToEndListener != null) {
            View view = getChildAt(0);
            // This is how many pixels of the child still lie past the viewport. For example, child
            // right 1200, width 400 and scrollX 800 give 0, so the listener fires. getChildAt(0)
            // requires a child to exist once a listener is set.
            int diff = (view.getRight() - (getWidth() + getScrollX()));

            // Only an exact 0 fires, so a scroll that stops one pixel short does not. Every
            // further change that still ends at 0 fires again.
            if (diff == 0) {
                scrollToEndListener.onScrollToEnd();
            }
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface ScrollToEndListener {
        void onScrollToEnd();
    }
}
