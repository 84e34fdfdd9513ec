package jp.co.weltalin.android.ycalendar.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The month pages of the older month screen: page 0 is January 1970, one page a month for 70
 * years (the calendar's own range). It keeps the live pages so the screen can reach them.
 */
public class MonthPagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<Fragment> pages = new SparseArray<Fragment>();

    public MonthPagerAdapter(Context context, FragmentManager manager) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return 70 * 12;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return MonthFragment.newInstance(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /** Pages are rebuilt on notifyDataSetChanged (a day change or a failed sync). */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /** The live page of a month, null when it is not created. */
    public Fragment getFragment(ViewPager pager, int position) {
        return pages.get(position);
    }
}
