/*
 * Web view screen that loads a URL passed in its launch intent and picks its title and tracked
 * screen from an accompanying LinkType. Static factory methods build those intents, each pairing a
 * fixed URL or a caller's URL with one LinkType under the extras "load_url" and "from_view".
 * onCreate reads both extras and maps the type to a title value and a ScreenName sent to the
 * tracker. It then initialises and loads the web view, whose URL comes back through generateUrl.
 * onResume calls refreshWidget on the same tracker each time the screen comes back to the
 * foreground.
 */
package jp.co.weltalin.android.ycalendar.linkage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.analytics.ScreenName;
import app.calendar.api.WidgetUpdater;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.WebViewActivity;

public class LinkageCalendarWebViewActivity extends WebViewActivity {
    /**
     * Stored in the intent as a Serializable extra, which every enum is, and read back with
     * getSerializableExtra in onCreate.
     */
    public enum LinkType {
        /** ヤマト運輸の詳細から */
        LINK_URL_YAMATO_DETAIL,
        /** 各種設定からヤマト運輸のLPを選択して */
        SETTING_YAMATO_LP,
        /** 各種設定からヤマト運輸のヘルプを選択して */
        SETTING_YAMATO_HELP,
        /** 佐川急便の詳細から */
        LINK_URL_SAGAWA_DETAIL,
        /** 各種設定から佐川急便のLPを選択して */
        SETTING_SAGAWA_LP,
        /** 各種設定から佐川急便のヘルプを選択して */
        SETTING_SAGAWA_HELP,
        /** メールの詳細から */
        LINK_URL_MAIL_DETAIL,
        /** 各種設定からメールのLPを選択して */
        SETTING_MAIL_LP,
        /** 各種設定からメールのヘルプを選択して */
        SETTING_MAIL_HELP,
        /** その他配送事業者の詳細から */
        LINK_URL_DELIVERY_OTHER_DETAIL,
        /** 各種設定からヤマト運輸の再確認を選択して */
        LINK_URL_YAMATO_RECONFIRM,
        /** 各種設定から佐川急便の再確認を選択して */
        LINK_URL_SAGAWA_RECONFIRM,
    }
    /**
     * Null when the launch intent had no "load_url" extra; generateUrl returns it unchanged.
     */
    private String loadUrl;
    private LinkType linkType;
    /**
     * Assigned in onCreate, which Android runs before onResume, so refreshWidget always finds it
     * set.
     */
    private WidgetUpdater tracker;

    /**
     * Every public factory goes through here, so the extra keys always match the ones onCreate
     * reads.
     */
    private static Intent createIntent(Context context, String loadUrl, LinkType linkType) {
        Intent intent = new Intent();
        intent.setClass(context, LinkageCalendarWebViewActivity.class);
        intent.putExtra("load_url", loadUrl);
        intent.putExtra("from_view", linkType);
        return intent;
    }

    public static Intent createSagawaHelpIntent(Context context) {
        return createIntent(
            context,
            "https://support.example/help/article/1001",
            LinkType.SETTING_SAGAWA_HELP
        );
    }

    public static Intent createYamatoHelpIntent(Context context) {
        return createIntent(
            context,
            "https://support.example/help/article/1002",
            LinkType.SETTING_YAMATO_HELP
        );
    }

    /**
     * The caller's URL is used as given, with no checks.
     */
    public static Intent createDeliveryOtherDetailIntent(Context context, String url) {
        return createIntent(context, url, LinkType.LINK_URL_DELIVERY_OTHER_DETAIL);
    }

    public static Intent createSagawaDetailIntent(Context context, String url) {
        return createIntent(context, url, LinkType.LINK_URL_SAGAWA_DETAIL);
    }

    public static Intent createYamatoDetailIntent(Context context, String url) {
        return createIntent(context, url, LinkType.LINK_URL_YAMATO_DETAIL);
    }

    public static Intent createMailDetailIntent(Context context, String url) {
        return createIntent(context, url, LinkType.LINK_URL_MAIL_DETAIL);
    }

    /**
     * Unlike the other fixed-URL factories, this one and its pair below tag the screen as a
     * reconfirm link.
     */
    public static Intent newIntentFromLinkageSagawa(Context context) {
        return createIntent(
            context,
            "https://www.e-service.sagawa-exp.co.jp/o/wtx/reconfirm.html",
            LinkType.LINK_URL_SAGAWA_RECONFIRM
        );
    }

    public static Intent newIntentFromLinkageYamato(Context context) {
        return createIntent(
            context,
            "https://auth.kms.kuronekoyamato.co.jp/auth/federation/entry?param=&state=&redirect_code=notification",
            LinkType.LINK_URL_YAMATO_RECONFIRM
        );
    }

    public static Intent createMailHelpIntent(Context context) {
        return createIntent(
            context,
            "https://support.example/help/article/1003",
            LinkType.SETTING_MAIL_HELP
        );
    }

    public static Intent createMailLpIntent(Context context) {
        return createIntent(
            context,
            "https://mail.example/info/options/calendar/",
            LinkType.SETTING_MAIL_LP
        );
    }

    public static Intent createSagawaLpIntent(Context context) {
        return createIntent(
            context,
            "https://notification.example/deliver/002/redirect/calendar",
            LinkType.SETTING_SAGAWA_LP
        );
    }

    public static Intent createYamatoLpIntent(Context context) {
        return createIntent(
            context,
            "https://notification.example/deliver/001/redirect/calendar",
            LinkType.SETTING_YAMATO_LP
        );
    }

    /**
     * Returns the URL read from the launch intent in onCreate.
     */
    @Override
    protected String generateUrl() {
        return loadUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the switch because every case sends its screen name through it.
        tracker = AppComponentFactory.createCalendarRepository(getApplication());

        Intent intent = getIntent();
        // Kept when the intent or its type extra is missing, since the switch then never runs.
        int titleRes = 2131755718;

        if (intent != null) {
            loadUrl = intent.getStringExtra("load_url");
            // The result is null when the extra is absent, and the null check below is required
            // because a switch on a null enum throws.
            linkType = (LinkType) intent.getSerializableExtra("from_view");
        }

        if (linkType != null) {
            // All twelve constants have a case, so there is no default branch; a new constant with
            // no case would keep the default title and send no screen name.
            switch (linkType) {
                case SETTING_MAIL_HELP:
                    titleRes = 2131755646;
                    tracker.setWidgetData(ScreenName.HELP_LINKAGE_MAIL);
                    break;
                case SETTING_MAIL_LP:
                    titleRes = 2131755652;
                    tracker.setWidgetData(ScreenName.SETTING_LINKAGE_MAIL_DETAIL);
                    break;
                case SETTING_SAGAWA_HELP:
                    titleRes = 2131755647;
                    tracker.setWidgetData(ScreenName.HELP_LINKAGE_DELIVERY_SAGAWA);
                    break;
                case SETTING_SAGAWA_LP:
                    titleRes = 2131755656;
                    tracker.setWidgetData(ScreenName.SETTING_LINKAGE_DELIVERY_SAGAWA);
                    break;
                case SETTING_YAMATO_HELP:
                    titleRes = 2131755648;
                    tracker.setWidgetData(ScreenName.HELP_LINKAGE_DELIVERY_YAMATO);
                    break;
                case SETTING_YAMATO_LP:
                    titleRes = 2131755659;
                    tracker.setWidgetData(ScreenName.SETTING_LINKAGE_DELIVERY_YAMATO);
                    break;
                case LINK_URL_MAIL_DETAIL:
                    titleRes = 2131755651;
                    tracker.setWidgetData(ScreenName.SCHEDULE_DETAIL_RICH_MAIL_SOURCE);
                    break;
                case LINK_URL_SAGAWA_DETAIL:
                    titleRes = 2131755653;
                    tracker.setWidgetData(ScreenName.INFO_DELIVERY_STATUS_SAGAWA);
                    break;
                case LINK_URL_YAMATO_DETAIL:
                    titleRes = 2131755657;
                    tracker.setWidgetData(ScreenName.INFO_DELIVERY_STATUS_YAMATO);
                    break;
                case LINK_URL_DELIVERY_OTHER_DETAIL:
                    titleRes = 2131755650;
                    tracker.setWidgetData(ScreenName.INFO_DELIVERY_STATUS_OTHER);
                    break;
                case LINK_URL_SAGAWA_RECONFIRM:
                    titleRes = 2131755654;
                    tracker.setWidgetData(ScreenName.SETTING_LINKAGE_DELIVERY_RECONFIRM_SAGAWA);
                    break;
                case LINK_URL_YAMATO_RECONFIRM:
                    titleRes = 2131755658;
                    tracker.setWidgetData(ScreenName.SETTING_LINKAGE_DELIVERY_RECONFIRM_YAMATO);
                    break;
            }
        }

        // Runs after the switch so that it receives the chosen title, and web view setup comes
        // before loadWebView.
        initWebView(2131492938, titleRes);
        loadWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one right after onCreate.
        tracker.refreshWidget();
    }
}
