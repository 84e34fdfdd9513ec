/*
 * A ViewPager whose swipe paging can be switched off. While the flag is false it neither
 * intercepts nor consumes touch events, so touches go on to its children or parents. Swiping is on
 * from construction until setSwipe(false) is called.
 */
package jp.co.weltalin.android.ycalendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.util.DebugLog;

public class ContentsBoardViewPager extends ViewPager
{
    private boolean swipeEnabled;

    public ContentsBoardViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        enableSwipe();
    }

    public void setSwipe(boolean enabled)
    {
        swipeEnabled = enabled;
    }

    public void enableSwipe()
    {
        swipeEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean intercepted = false;
        if (swipeEnabled) {
            try {
                // If the pager's own interception throws, the exception is logged and the event
                // counts as not intercepted, so the gesture stays with the children.
                intercepted = super.onInterceptTouchEvent(ev);
            }
            catch (Exception e) {
                DebugLog.warnWithThrowable("ContentsBoardViewPager", "", e);
            }
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        // Returning false declines the touch stream so the event falls through to the parent.
        return false;
    }

}
