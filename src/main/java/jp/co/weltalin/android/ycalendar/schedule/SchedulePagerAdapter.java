/*
 * Feeds month calendar pages to a ViewPager: each position gets a new MonthCalendarView built from
 * that position and the shared date-selection listener, which is added to the container and
 * removed again when the pager destroys that page.
 */
package jp.co.weltalin.android.ycalendar.schedule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class SchedulePagerAdapter extends PagerAdapter {

    private Context context;
    private MonthPageView.OnDateSelectListener listener;

    public SchedulePagerAdapter(Context context, MonthPageView.OnDateSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return 5000;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MonthCalendarView v = new MonthCalendarView(context, position, listener);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (MonthCalendarView) object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as stale, so notifyDataSetChanged makes the pager destroy
        // and rebuild all pages rather than reuse the existing views.
        return PagerAdapter.POSITION_NONE;
    }

}
