/*
 * Builds the app's top menu screen: a three-column grid of settings entries and, below it, up to
 * two recommendation banners for apps that are not installed on the device. onCreate sets up the
 * analytics client and preferences, then initViews inflates the layout and fills in the alert bar,
 * the grid and the banners, in that order. The grid is rebuilt from buildMenuItems into the
 * menuItems field, which createMenuRow then reads by index. handleMenuClick routes each cell's
 * menu type number to a click log and an activity. Banner taps either launch the installed app or
 * open a store page, and onResume rebuilds the grid after a theme change and logs a page view.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.BaseActivity2;
import jp.co.weltalin.android.ycalendar.MyApplication;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.alarm.ReminderActivity;
import jp.co.weltalin.android.ycalendar.coletto.ColettoUtils;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorLogCodes;
import jp.co.weltalin.android.ycalendar.develop.DevelopMenuActivity;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import jp.co.weltalin.android.ycalendar.lib.NetworkUtils;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;
import jp.co.weltalin.android.ycalendar.themes.ThemeStoreActivity;
import jp.co.weltalin.android.ycalendar.themes.ThemeUtils;
import jp.co.weltalin.android.ycalendar.view.ViewSettings;
import jp.co.weltalin.android.ycalendar.weather.WeatherSettingsActivity;
import jp.co.weltalin.android.ycalendar.widget.WidgetBuzz42SettingActivity;
import jp.co.weltalin.android.ycalendar.ycalendar.FeatureFlags;

public class SettingsActivity extends BaseActivity2 {
    AppPreferences settingsManager;

    /**
     * Screen name handed to the analytics client in onCreate, so page views and clicks sent from
     * here are tagged with it.
     */
    final String screenName = "menu.top";

    /**
     * Current grid items. setupMenuGrid replaces the list, and createMenuRow reads the field by
     * index, so the field must be assigned before any row is built.
     */
    ArrayList<SettingsMenuItem> menuItems = new ArrayList<SettingsMenuItem>();
    /**
     * Text banner candidates in priority order. setupRecommendations walks them top to bottom and
     * shows at most two banners, and an image banner counts toward that limit. The last
     * constructor argument is the referrer: a value starting with "http" is opened as a full URL,
     * any other value is appended to a store details URI, and null keeps the RecommendApp default.
     */
    RecommendApp[] recommendApps = new RecommendApp[] {
        new RecommendApp("jp.co.weltalin.android.ybookstore",
                "\u7121\u6599\u6f2b\u753b\u306f\u30b5\u30f3\u30d7\u30eb\u30d6\u30c3\u30af\u30b9\u30c8\u30a2!",
                "\u6bce\u65e5\u66f4\u65b05,000\u518a\u4ee5\u4e0a\u304c\u7121\u6599\u3067\u8aad\u3081\u308b\uff01",
                R.drawable.icon_bookstore,
                "http://redirect.example/bookstore/app/cal/and/RV=1/RU=aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPWpwLmNvLnlhaG9vLmFuZHJvaWQueWJvb2tzdG9yZSZobD1qYQ--"),
        new RecommendApp("jp.co.weltalin.android.fortune.yfortune",
                "Sample!\u5360\u3044",
                "12\u661f\u5ea7\u5360\u3044\u3067\u6bce\u65e5\u306e\u904b\u52e2\u3092\u7c21\u5358\u30c1\u30a7\u30c3\u30af\uff01",
                R.drawable.icon_fortune,
                "https://play.google.com/store/apps/details?id=jp.co.weltalin.android.fortune.yfortune&hl=ja&referrer=cal_banner_20160819"),
        new RecommendApp("jp.co.weltalin.android.ybackup",
                "\u30d0\u30c3\u30af\u30a2\u30c3\u30d7\u3057\u3066\u3044\u307e\u3059\u304b\uff1f",
                "\u5927\u4e8b\u306a\u30b9\u30de\u30db\u306e\u30c7\u30fc\u30bf\u3092\u7c21\u5358\u4fdd\u5b58\uff08\u7121\u6599\uff09",
                R.drawable.icon_ybackup,
                null),
        new RecommendApp("jp.co.weltalin.android.ymail",
                "\u30e1\u30fc\u30eb\u30a2\u30d7\u30ea\u304c\u30ea\u30cb\u30e5\u30fc\u30a2\u30eb",
                "\u30b5\u30af\u30b5\u30af\u52d5\u4f5c\u3092\u4f53\u9a13\u3057\u3066\u304f\u3060\u3055\u3044\uff01",
                R.drawable.icon_ymail,
                "ycalendar_menu"),
        new RecommendApp("com.buzzpia.aqua.launcher.buzzhome",
                "\u305d\u306e\u30db\u30fc\u30e0\u753b\u9762\u3067\u6e80\u8db3\u3067\u3059\u304b\uff1f",
                "\u4e00\u77ac\u3067\u30aa\u30b7\u30e3\u30ec\u306b\u306a\u308b\u3001\u7121\u6599\u304d\u305b\u304b\u3048\u30a2\u30d7\u30ea",
                R.drawable.icon_buzzhome,
                "%26utm_source%3Dycalendar%26utm_medium%3Dsetting_banner%26utm_campaign%3Dbuzzhome%26utm_term%3Dflurry"),
        new RecommendApp("jp.co.weltalin.android.yphoto",
                "\u64ae\u308a\u3063\u3071\u306a\u3057\u306e\u5199\u771f\u304c\u81ea\u52d5\u3067!?",
                "\u5199\u771f\u306e\u6574\u7406\u306f\u81ea\u52d5\u307e\u3068\u3081\u6a5f\u80fd\u3067\u304b\u3093\u305f\u3093\u3002",
                R.drawable.icon_yphoto,
                "utm_source%3Dycalendar%26utm_medium%3Dapp%26utm_content%3Dbanner%26utm_campaign%3Dycalendar_setting_bnr_201608"),
        new RecommendApp("jp.co.weltalin.android.finance",
                "Sample!\u30d5\u30a1\u30a4\u30ca\u30f3\u30b9",
                "\u682a\u4fa1\u30fb\u70ba\u66ff\u30a2\u30d7\u30ea\u306e\u6c7a\u5b9a\u7248\uff01\u3010\u7121\u6599\u3011",
                R.drawable.icon_finance,
                "http://app-adforce.jp/ad/p/r?_site=YOUR_SITE_ID&_article=YOUR_ARTICLE_ID&_link=YOUR_LINK_ID&_image=YOUR_IMAGE_ID"),
    };
    /**
     * Image-only banner candidates. createRecommendImageCell is only called with index 0 here, and
     * the empty title and description are not shown because that cell sets only the icon.
     */
    RecommendApp[] imageRecommendApps = new RecommendApp[] {
            new RecommendApp("jp.co.weltalin.android.ysmarttool",
                    "",
                    "",
                    R.drawable.icon_saiteki,
                    "kantan_calendar_menu2"),
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mSsClient and mSpaceId are assigned without a declaration in this class, so they are
        // fields of the base class. The client must exist before initViews, because
        // setupRecommendations logs banner views through it.
        mSsClient = new SmartSensorClient(getApplicationContext(), screenName);
        mSpaceId = "YOUR_SPACE_ID";
        settingsManager = AppPreferences.getInstance(this);
        initViews();
    }

    private void initViews() {
        // The layout must be set first, because every later step looks up its views with
        // findViewById.
        setContentView(R.layout.activity_settings);
        setToolbar(getResources().getString(R.string.toolbar_title_menu));
        setBackBtn();
        showAlertBar();
        // The grid comes before the banners. Both only read the network and package state, so
        // swapping them changes only which analytics events fire first.
        setupMenuGrid();
        setupRecommendations();
    }

    // アラートバーを表示し、タップでFAQを開く
    private void showAlertBar() {
        // Same condition that gives the FAQ cell its important badge in buildMenuItems. With no
        // alert, this code leaves the bar's visibility as the layout defines it and attaches no
        // click listener.
        if (NetworkUtils.hasServiceAlert(this) || NetworkUtils.hasNetworkAlert(this)) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.alert_bar);
            ll.setVisibility(View.VISIBLE);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFaq(view);
                }
            });
        }
    }

    /**
     * Opens the same FAQ screen as menu type 1, but sends no click log. The view argument is not
     * read.
     */
    private void openFaq(View view) {
        Intent intent = new Intent(SettingsActivity.this, FAQSettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the grid model in display order. Each item's sixth constructor argument is the menu
     * type that handleMenuClick dispatches on, and the list is padded with filler cells so its
     * length is a multiple of three.
     */
    private ArrayList<SettingsMenuItem> buildMenuItems() {
        ArrayList<SettingsMenuItem> menuItems = new ArrayList<SettingsMenuItem>();
        // By default the FAQ badge is hidden and uses the new icon. Any service or network alert
        // turns the badge on and switches it to the important icon.
        boolean showSdnAlert = false;
        int sdnAlertIcon = R.drawable.band_new;
        if (NetworkUtils.hasServiceAlert(this) || NetworkUtils.hasNetworkAlert(this)) {
            showSdnAlert = true;
            sdnAlertIcon = R.drawable.band_important;
        }
        // Menu type 1 is the FAQ entry. It is the only item whose badge depends on the alerts.
        menuItems.add(new SettingsMenuItem(createIcon(R.drawable.ic_menu_help), "",
                        getResources().getString(R.string.details_faq_subject),
                        showSdnAlert, sdnAlertIcon, 1, SettingsMenuItem.TEXT_SIZE_NORMAL));
        menuItems.add(new SettingsMenuItem(createIcon(R.drawable.ic_menu_setttings), "",
                getResources().getString(R.string.details_settings_subject),
                false, R.drawable.band_new, 0, SettingsMenuItem.TEXT_SIZE_NORMAL));

        // The sync entry is added only when the feature flag allows it, and it uses the smaller
        // label size. Its presence shifts the cells after it and can change how many filler cells
        // are needed.
        if (FeatureFlags.isSyncMenuEnabled()) {
            menuItems.add(new SettingsMenuItem(createIcon(R.drawable.ic_menu_ycal), "",
                    getResources().getString(R.string.details_ycal_sync_menu),
                    false, R.drawable.band_new, 13, SettingsMenuItem.TEXT_SIZE_SMALL));
        }

        menuItems.add(new SettingsMenuItem(createIcon(R.drawable.ic_menu_theme), "",
                getResources().getString(R.string.details_theme_subject),
                false, R.drawable.band_new, 2, SettingsMenuItem.TEXT_SIZE_NORMAL));
        menuItems.add(new SettingsMenuItem(createIcon(R.drawable.ic_menu_widget), "",
                getResources().getString(R.string.details_widget_subject),
                false, R.drawable.band_new, 10, SettingsMenuItem.TEXT_SIZE_NORMAL));
        menuItems.add(new SettingsMenuItem(createIcon(R.drawable.ic_menu_weather), "",
                getResources().getString(R.string.details_weather_subject),
                false, R.drawable.band_new, 4, SettingsMenuItem.TEXT_SIZE_NORMAL));

        // 条件によりパスコードの代わりにColettoメニューを表示
        if (ColettoUtils.shouldShowColettoMenu(this)) {
            // Exactly one of Coletto (type 14) or passcode (type 5) takes this slot. The Coletto
            // icon is built with tinting off, so it keeps the drawable's own colors.
            menuItems.add(new SettingsMenuItem(createTintedIcon(R.drawable.ic_menu_coletto, 0, false), "",
                    getResources().getString(R.string.coletto_menu_title),
                    false, R.drawable.band_new, 14, SettingsMenuItem.TEXT_SIZE_NORMAL));
        } else {
            menuItems.add(new SettingsMenuItem(createIcon(R.drawable.ic_menu_passcode), "",
                    getResources().getString(R.string.details_password_subject),
                    false, R.drawable.band_new, 5, SettingsMenuItem.TEXT_SIZE_NORMAL));
        }

        menuItems.add(new SettingsMenuItem(createIcon(R.drawable.ic_menu_mail), "",
                getResources().getString(R.string.details_mail_subject),
                false, R.drawable.band_new, 7, SettingsMenuItem.TEXT_SIZE_NORMAL));
        // The version entry shows the display version string as text in the icon slot. Its new
        // badge appears whenever VersionChecker reports that the installed build is not the
        // latest.
        menuItems.add(new SettingsMenuItem(createTitleView(VersionChecker.getDisplayVersion(this)), "",
                getResources().getString(R.string.details_version_subject),
                !VersionChecker.isLatestVersion(this), R.drawable.band_new, 8, SettingsMenuItem.TEXT_SIZE_NORMAL));
        // Debug-only entries: device token (type 9) and a reminder test screen (type 11). Their
        // icons use color 0 with tinting on.
        if (MyApplication.isDebug) {
            menuItems.add(new SettingsMenuItem(createTintedIcon(R.drawable.ic_token, 0, true), "",
                    "DeviceToken",
                    false, R.drawable.band_new, 9, SettingsMenuItem.TEXT_SIZE_NORMAL));
            menuItems.add(new SettingsMenuItem(createTintedIcon(R.drawable.ic_function_reminder, 0, true), "",
                    "\u307e\u3068\u3081\u3066\u901a\u77e5\u30c6\u30b9\u30c8",
                    false, R.drawable.band_new, 11, SettingsMenuItem.TEXT_SIZE_NORMAL));
        }
        // blank cell
        while ((menuItems.size() % 3) != 0) {
            // Filler cells have a null icon, empty texts and type -1, and createMenuRow gives type
            // -1 no click listener. For example, 8 real items get one filler and fill 3 rows,
            // while 9 items get none.
            menuItems.add(new SettingsMenuItem(null, "", "", false, R.drawable.band_new, -1,
                    SettingsMenuItem.TEXT_SIZE_NORMAL));
        }
        return menuItems;
    }

    private void setupMenuGrid() {
        // A new list is built on every call, so the icon views are fresh and can be attached to
        // new cells.
        this.menuItems = buildMenuItems();
        LinearLayout gridLL = (LinearLayout) findViewById(R.id.setting_grid);
        // Clearing the container first makes a rebuild from onResume replace the old rows instead
        // of appending a second grid.
        gridLL.removeAllViews();
        // A full-width horizontal divider 1 px tall, placed after every row.
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        if (menuItems != null && menuItems.size() > 0) {
            // rowCount is one more than the number of full rows, and the loop runs rowCount - 1
            // times, so it builds size / 3 rows. For example, 9 items give rowCount 4 and rows
            // starting at index 0, 3 and 6. The padding in buildMenuItems makes the division
            // exact, so no item is dropped.
            int rowCount = (menuItems.size() / 3) + 1;
            for (int i = 0; i < rowCount - 1; i++) {
                int index = i * 3;
                LinearLayout rowLayout = createMenuRow(index);
                gridLL.addView(rowLayout);
                ImageView dividerView = new ImageView(this);
                dividerView.setImageResource(R.drawable.divider_main);
                dividerView.setScaleType(ImageView.ScaleType.FIT_XY);
                gridLL.addView(dividerView, dividerParam);
            }
        }
    }

    /**
     * Builds one horizontal row of up to three cells, starting at startIndex in the menuItems
     * field, with vertical dividers between the cells.
     */
    private LinearLayout createMenuRow(int startIndex) {
        // A vertical divider 1 px wide, as tall as the row.
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
                1, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater =  (LayoutInflater) getSystemService(
                 Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout frameLayout;
        LinearLayout cellLayout;
        TextView titleText;
        ImageView dividerView;
        // Width 0 with weight 1 splits the row width equally among the three cells, whatever each
        // cell contains.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        int offset = startIndex;
        for (int i = 0; i < 3; i++) {
            int currentIndex = offset + i;
            if (currentIndex < menuItems.size()) {
                frameLayout = (FrameLayout) inflater.inflate(R.layout.cell_settings_grid, rowLayout, false);
                frameLayout.setLayoutParams(param);
                cellLayout = (LinearLayout) frameLayout.findViewById(R.id.content_icon);
                // Clears whatever the cell layout holds inside content_icon before the item's own
                // icon is inserted.
                cellLayout.removeAllViews();
                if (menuItems.get(currentIndex).getIcon() != null) {
                    // The item's view is added directly. A view can have only one parent, which
                    // works because buildMenuItems creates new icon views for each grid build.
                    cellLayout.addView(menuItems.get(currentIndex).getIcon());
                }
                titleText = (TextView) frameLayout.findViewById(R.id.settings_button_label);
                titleText.setText(menuItems.get(currentIndex).getLabel());
                // The item's text size is applied in dp units.
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, menuItems.get(currentIndex).getTextSize());
                // The badge is only made visible and given its image when the item asks for it.
                // Other cells keep whatever the cell layout defines for it.
                if (menuItems.get(currentIndex).isBadgeVisible()) {
                    final ImageView imageView = (ImageView) frameLayout.findViewById(R.id.new_icon);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(menuItems.get(currentIndex).getBadgeResId());
                }
                // A final copy of the type is captured by the listener. Filler cells (type -1) get
                // no listener and do nothing when tapped.
                final int menuType = menuItems.get(currentIndex).getMenuType();
                if (menuType != -1) {
                    frameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onMenuItemClick(menuType, view);
                        }
                    });
                }
                rowLayout.addView(frameLayout);
                // Dividers follow only the first and second cells, so a row of three cells has two
                // dividers.
                if (i < 2) {
                    dividerView = new ImageView(this);
                    dividerView.setImageResource(R.drawable.divider_main);
                    dividerView.setScaleType(ImageView.ScaleType.FIT_XY);
                    rowLayout.addView(dividerView, dividerParam);
                }
            } else {
                // Stops when the start index runs past the list. With a padded list, every row is
                // full.
                break;
            }
        }
        return rowLayout;
    }

    /**
     * Forwards to handleMenuClick. The tapped view is not passed on.
     */
    private void onMenuItemClick(int menuType, View view) {
        handleMenuClick(menuType);
    }

    /**
     * Maps a menu type number to an analytics click name and a destination activity. Type 1 is
     * tested first. For any other type, type 0 has its own if, then the else-if chain checks the
     * remaining types. Types 9, 11, 12 and 999 start their activities without a click log, and an
     * unmatched type does nothing.
     */
    private void handleMenuClick(int menuType) {
        Intent intent;
        if (menuType == 1) {
            mSsClient.sendClick(SmartSensorLogCodes.LinkName.QA);
            intent = new Intent(SettingsActivity.this, FAQSettingsActivity.class);
            startActivity(intent);
        } else {
            if (menuType == 0) {
                mSsClient.sendClick(SmartSensorLogCodes.LinkName.SET);
                intent = new Intent(SettingsActivity.this, SettingsDetailsActivity.class);
                startActivity(intent);
            }
            if (menuType == 13) {
                mSsClient.sendClick(SmartSensorLogCodes.LinkName.YCALSET);
                intent = new Intent(SettingsActivity.this, YahooCalendarSettingsActivity.class);
                startActivity(intent);
            } else if (menuType == 2) {
                mSsClient.sendClick(SmartSensorLogCodes.LinkName.THM);
                intent = new Intent(SettingsActivity.this, ThemeStoreActivity.class);
                startActivity(intent);
            } else if (menuType == 10) {
                mSsClient.sendClick(SmartSensorLogCodes.LinkName.WIDGET);
                intent = new Intent(SettingsActivity.this, WidgetSettingsActivity.class);
                startActivity(intent);
            } else if (menuType == 4) {
                mSsClient.sendClick(SmartSensorLogCodes.LinkName.WTHSET);
                intent = new Intent(SettingsActivity.this, WeatherSettingsActivity.class);
                startActivity(intent);
            } else if (menuType == 5) {
                mSsClient.sendClick(SmartSensorLogCodes.LinkName.PSWD);
                intent = new Intent(SettingsActivity.this, PassSettingsActivity.class);
                startActivity(intent);
            } else if (menuType == 7) {
                mSsClient.sendClick(SmartSensorLogCodes.LinkName.REQ);
                intent = new Intent(SettingsActivity.this, MailSettingsActivity.class);
                startActivity(intent);
            } else if (menuType == 8) {
                mSsClient.sendClick(SmartSensorLogCodes.LinkName.VER);
                // The version entry does not open a fixed screen. What happens is left to
                // VersionMenuHandler.
                VersionMenuHandler.handleClick(SettingsActivity.this);
            } else if (menuType == 14) {
                mSsClient.sendClick(SmartSensorLogCodes.LinkName.COLETTO);
                // A Coletto tap sends a migration event on top of the click log before the
                // settings screen opens.
                SmartSensorClient.sendColettoMigrationEvent(SmartSensorEventManager.EXECUTE_COLETTO_MIGRATION.MENU_CLICK);
                intent = new Intent(SettingsActivity.this, ColettoSettingsActivity.class);
                startActivity(intent);
            } else if (menuType == 9) {
                intent = new Intent(SettingsActivity.this, DeviceTokenActivity.class);
                startActivity(intent);
            } else if (menuType == 11) {
                intent = new Intent(SettingsActivity.this, ReminderActivity.class);
                startActivity(intent);
            } else if (menuType == 12) {
                intent = new Intent(SettingsActivity.this, WidgetBuzz42SettingActivity.class);
                startActivity(intent);
            } else if (menuType == 999) {
                intent = new Intent(SettingsActivity.this, DevelopMenuActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Default icon style: the drawable tinted a mid grey, 0x9f for each channel.
     */
    private ImageView createIcon(int resId) {
        return createTintedIcon(resId, Color.rgb(0x9f, 0x9f, 0x9f), true);
    }

    /**
     * Wraps a drawable in a square ImageView and can tint it with SRC_ATOP, which recolors the
     * opaque pixels and keeps the shape's alpha.
     */
    private ImageView createTintedIcon(int resId, int color, boolean withTint) {
        ImageView iconImageView = new ImageView(this);
        // 45 dp is converted to pixels and truncated by the int cast. For example, density 3.0
        // gives 135 px and density 1.5 gives 67 px.
        int px = (int) (45 * getResources().getDisplayMetrics().density);
        iconImageView.setLayoutParams(new ViewGroup.LayoutParams(px, px));
        Drawable d = ContextCompat.getDrawable(this, resId);
        // With withTint false, the drawable keeps its colors. With tinting on, a color of -1 (the
        // int value of opaque white) is replaced by black at alpha 0x60. Any other value is used
        // as the tint itself.
        if (withTint) {
            if (color != -1) {
                d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            } else {
                d.setColorFilter(ThemeUtils.applyAlpha(Color.BLACK, 0x60), PorterDuff.Mode.SRC_ATOP);
            }
        }
        iconImageView.setImageDrawable(d);
        iconImageView.setAdjustViewBounds(true);
        return iconImageView;
    }

    /**
     * Builds the text view shown in the version cell's icon slot: bold, black at alpha 0x60, the
     * same tone as the fallback icon tint.
     */
    private TextView createTitleView(String title) {
        TextView textView = new TextView(this);
        textView.setText(title);
        // setTextSize with a bare float uses sp units, unlike the dp-sized cell labels.
        textView.setTextSize(24.0f);
        textView.setTextColor(ThemeUtils.applyAlpha(Color.BLACK, 0x60));
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        return textView;
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a theme change, the base class updates the theme and then the grid is rebuilt, so
        // the icons and version text are created again.
        if (ViewSettings.getInstance(this).isThemeChanged()) {
            updateTheme();
            setupMenuGrid();
        }
        // A page view is logged on every resume, including the first resume right after onCreate.
        mSsClient.sendPageView();
    }

    /**
     * Fills the banner area with at most two banners for apps that are not installed. The image
     * banner is tried once, as the second banner, or after the loop if no second candidate was
     * reached. For example, if the first two text apps are missing and the image app is also
     * missing, the result is one text banner followed by the image banner.
     */
    private void setupRecommendations() {

        int successCount = 0;
        boolean marketSuccess = false;
        LinearLayout recommendLL = (LinearLayout) findViewById(R.id.setting_recommend);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (RecommendApp app : recommendApps) {
            // Stops once two banners have been added. An image banner added inside the loop counts
            // toward the two.
            if (successCount == 2) {
                break;
            }
            final String packageName = app.packageName;
            final String referrer = app.referrer;
            String title = app.title;
            String description = app.description;
            int iconResId = app.iconResId;

            // getApplicationInfo throws when the package is not installed. An installed candidate
            // leaves the try normally and gets no banner. The catch is on Exception, so any
            // failure of this lookup counts as not installed.
            try {
                PackageManager packageManager = getPackageManager();
                packageManager.getApplicationInfo(packageName, 0);
            } catch (Exception e) {
                // Only when one banner is already shown and the image banner has not been tried
                // yet. marketSuccess is set before the result is checked. If the image app is
                // installed (null return), the second slot goes to this text banner and the image
                // is not tried again after the loop.
                if (successCount == 1 && !marketSuccess) {
                    View imageRow = createRecommendImageCell(inflater, 0);
                    marketSuccess = true;
                    if (imageRow != null) {
                        recommendLL.addView(imageRow);
                        successCount += 1;
                        continue;
                    }
                }
                // Logs a view event for this text banner with its package name, before the cell is
                // inflated.
                mSsClient.sendEvent(SmartSensorLogCodes.EventName.VBANR1_VIEW, packageName);
                View linearLayout = inflater.inflate(R.layout.cell_settings_recommend, recommendLL, false);
                ImageView imageView = (ImageView) linearLayout.findViewById(R.id.icon);
                imageView.setImageResource(iconResId);
                TextView titleText = (TextView) linearLayout.findViewById(R.id.settings_button_label);
                titleText.setText(title);
                TextView infoText = (TextView) linearLayout.findViewById(R.id.settings_button_text);
                infoText.setText(description);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The captured package name and referrer are passed on, so each cell opens
                        // its own app or store page.
                        launchOrOpenMarket(packageName, referrer, view);
                    }
                });
                recommendLL.addView(linearLayout);
                successCount += 1;
            }
        }

        // If the loop never reached a second uninstalled candidate (for example, only one text
        // banner was shown), the image banner is tried once more here and appended last.
        if (!marketSuccess) {
            View imageRow = createRecommendImageCell(inflater, 0);
            if (imageRow != null) {
                recommendLL.addView(imageRow);
            }
        }
    }

    /**
     * If the package is installed, its launcher activity is started. Otherwise a store page or URL
     * is opened from the referrer and a banner click is logged.
     */
    final void launchOrOpenMarket(String packageName, String referrer, View view) {
        // CHECKSTYLE:OFF
        try {
            final PackageManager pm = getPackageManager();
            pm.getApplicationInfo(packageName, 0);

            try {
                // getLaunchIntentForPackage can return null for a package with no launcher
                // activity. In that case the tap does nothing.
                final Intent intent = pm.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    startActivity(intent);
                }
            } catch (final ActivityNotFoundException e) {
                Logger.error("SettingsActivity", "", e);
            }
        } catch (final PackageManager.NameNotFoundException e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A null referrer becomes an empty referrer parameter in the store details URI.
                if (referrer == null) {
                    referrer = "";
                    intent.setData(Uri.parse(
                            "market://details?id=" + packageName + "&referrer=" + referrer));
                } else if (referrer.startsWith("http")) {
                    // A referrer starting with "http" is used as the whole target URI, and the
                    // package name is not added.
                    intent.setData(Uri.parse(referrer));
                } else {
                    intent.setData(Uri.parse(
                            "market://details?id=" + packageName + "&referrer=" + referrer));
                }

                // The click is logged before startActivity, so it is recorded even if the start
                // then throws. Any exception is caught and printed.
                mSsClient.sendEvent(SmartSensorLogCodes.EventName.SETBANR1_CLICK, packageName);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Inflates the image banner for imageRecommendApps[count] with no parent, because the caller
     * adds it to the layout. It returns the view only when that package is not installed, and
     * otherwise returns null.
     */
    @SuppressLint("InflateParams")
    private View createRecommendImageCell(final LayoutInflater inflater, int count) {
        View linearLayout = inflater.inflate(R.layout.cell_settings_recommend_image, null);
        final String packageName = imageRecommendApps[count].packageName;
        final String referrer = imageRecommendApps[count].referrer;
        boolean success = true;

        try {
            final PackageManager pm = getPackageManager();
            pm.getApplicationInfo(packageName, 0);
            // Reaching this line means the lookup found the package, so no banner is shown.
            success = false;
        } catch (final Exception ex) {
            // do nothing
        }

        // Only the not-installed case logs the image banner view and wires the icon and the tap
        // handler.
        if (success) {
            mSsClient.sendEvent(SmartSensorLogCodes.EventName.VBANR2_VIEW, packageName);
            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.icon);
            imageView.setImageResource(imageRecommendApps[count].iconResId);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRecommendMarket(packageName, referrer, view);
                }
            });
        }

        // The null return tells setupRecommendations to skip the image banner.
        return success ? linearLayout : null;
    }


    /**
     * Tap handler for the image banner. It launches the app if installed, or else opens the store
     * details URI with the referrer always appended (there is no "http" URL case here). The click
     * is logged after startActivity, so only when the start did not throw.
     */
    private void openRecommendMarket(String packageName, String referrer, View view) {
        try {
            // すでにインストール済の場合には、起動する
            PackageManager pm = getPackageManager();
            pm.getApplicationInfo(packageName, 0);
            try {
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                Logger.error("SettingsActivity", "", e);
            }
        } catch (PackageManager.NameNotFoundException e) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(
                        "market://details?id=" + packageName + "&referrer=" + referrer));
                startActivity(intent);

                mSsClient.sendEvent(SmartSensorLogCodes.EventName.SETBANR2_CLICK, packageName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Data holder for one banner: the package to check and launch, its texts, its icon resource
     * and its referrer.
     */
    class RecommendApp {
        String packageName;
        String title;
        String description;
        int iconResId;
        /**
         * Default referrer, kept when the constructor receives null. The third text candidate in
         * recommendApps relies on it.
         */
        String referrer = "ycal_settings_banner1";

        RecommendApp(String packageName, String title, String description, int iconResId, String referrer) {
            this.packageName = packageName;
            this.title = title;
            this.description = description;
            this.iconResId = iconResId;
            if (referrer != null) {
                this.referrer = referrer;
            }
        }
    }
}
