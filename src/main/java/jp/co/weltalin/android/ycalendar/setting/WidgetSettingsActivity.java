/*
 * A three-page swipeable description of widgets, plus a separate image that follows the current
 * page. onCreate logs the show events and installs PageAdapter on the pager. It also adds a
 * listener that swaps the image on each page selection and logs a page-view count once scrolling
 * settles on a different page. Each PageView inflates one of three description layouts and moves
 * the pager forward when tapped, stopping at the last page. Back finishes the activity, and every
 * other key returns false.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.analytics.ScreenName;
import app.calendar.api.WidgetUpdater;
import app.tracking.SensBeaconLogger;
import app.tracking.TrackingEvent;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;
import jp.co.weltalin.android.ycalendar.view.ContentsBoardViewPager;

public class WidgetSettingsActivity extends ToolbarActivity {
    final String screenId = "setting.widget";
    private WidgetUpdater pageLogger;
    /**
     * Last page whose view was logged. It starts at 0 because onCreate logs page 1 directly, so
     * page 1 is logged again only after the user has left it.
     */
    private int currentPage = 0;
    /**
     * Null until onCreate finds the pager; updatePageImage returns early while it is null.
     */
    private ContentsBoardViewPager viewPager = null;

    /**
     * Indexed by pager position and needs one entry per page counted by PageAdapter.getCount; a
     * page with no entry keeps the previous image.
     */
    private static final int[] previewImages = {
            R.drawable.widget_description_1,
            R.drawable.widget_description_2,
            R.drawable.widget_description_3
    };

    private void updatePageImage() {
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem();
        // A position with no image leaves the current image in place instead of throwing.
        if (index >= 0 && index < previewImages.length) {
            ((ImageView) findViewById(R.id.desc_image)).setImageResource(previewImages[index]);
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, WidgetSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setClClient(new SensBeaconLogger(getApplicationContext(), screenId));
        pageLogger = AppComponentFactory.createCalendarRepository(getApplication());
        pageLogger.setWidgetData(ScreenName.SETTING_WIDGET_DESCRIPTION);

        SensBeaconLogger clLogger = getClClient();
        if (clLogger != null) {
            clLogger.logEventSafe(TrackingEvent.WIDGET_S_SHOW);
        }
        // Page 1 is logged here because the scroll listener logs only when the position differs
        // from currentPage, which starts at 0.
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_SETTING_WIDGET.SHOW_PAGE1);
        setContentView(R.layout.widget_settings_main);
        setToolbarForNoneTheme(getResources().getString(R.string.widget_setting_title));
        setBackBtnForNoneTheme();

        viewPager = (ContentsBoardViewPager) findViewById(R.id.widget_setting_pager);
        PageAdapter adapter = new PageAdapter(this);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Log the shown page once scrolling has come to rest
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int pagerCurrentItem = viewPager.getCurrentItem();
                    // Skips repeat logs when a swipe springs back. Example: settling from page 0
                    // onto 1 logs SHOW_PAGE2 and sets currentPage to 1; a half swipe that returns
                    // to 1 logs nothing.
                    if (pagerCurrentItem != currentPage) {
                        // A position above 2 logs nothing but still updates currentPage.
                        switch (pagerCurrentItem) {
                            case 0:
                                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_SETTING_WIDGET.SHOW_PAGE1);
                                break;
                            case 1:
                                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_SETTING_WIDGET.SHOW_PAGE2);
                                break;
                            case 2:
                                    SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_SETTING_WIDGET.SHOW_PAGE3);
                                break;
                        }
                        currentPage = pagerCurrentItem;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Can run before scrolling settles, so the image may change before the page-view
                // log is written.
                updatePageImage();
            }
        });
        // Sets the image for the first page, because the listener was added after the adapter and
        // has not fired for it.
        updatePageImage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false without calling super, so they are reported as not handled.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back calls finish directly and consumes the event by returning true.
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageLogger.refreshWidget();
    }

    class PageAdapter extends PagerAdapter {
        private Context context;

        private PageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public int getCount() {
            // Fixed at 3 to match the layouts in PageView and the entries in previewImages.
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PageView is built each time a position is instantiated; destroyItem removes it
            // again, so the container holds only the pager's live pages.
            View view = new PageView(context, position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key, so an identity comparison is
            // enough.
            return view == object;
        }
    }

    class PageView extends LinearLayout {
        public PageView(Context context, int pageIndex) {
            super(context);
            // 0 means no layout; a position outside 0 to 2 gives an empty page that still handles
            // taps.
            int resId = 0;
            switch (pageIndex) {
                case 0:
                    resId = R.layout.widget_desc_1;
                    break;
                case 1:
                    resId = R.layout.widget_desc_2;
                    break;
                case 2:
                    resId = R.layout.widget_desc_3;
                    break;
            }
            if (resId != 0) {
                LayoutInflater.from(context).inflate(resId, this);
            }
            // Each tap moves forward one page; a tap on the last page does nothing.
            setOnClickListener(v -> goToNextPage(pageIndex, v));
        }

        private void goToNextPage(int pageIndex, View v) {
            // pageIndex 2 is the last page, so taps there are ignored.
            if (pageIndex < 2) {
                try {
                    // Uses the activity's viewPager field, which onCreate sets before the adapter
                    // creates any page.
                    viewPager.setCurrentItem(pageIndex + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
