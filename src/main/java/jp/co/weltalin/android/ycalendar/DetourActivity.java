/*
 * Relay activity that turns an integer action code from its launching Intent into a start of one
 * settings-style screen. Callers build the Intent with createIntent or createIntentWithUrl.
 * onCreate reads the code and optional URL into fields, and each onResume resolves a destination
 * and starts it. After the start the code is reset to 0, so a later resume of the same instance
 * takes the default branch, which finishes this activity and opens MainActivity.
 */
package jp.co.weltalin.android.ycalendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.weltalin.android.ycalendar.presentation.eventcalendar.EventCalendarServiceActivity;
import jp.co.weltalin.android.ycalendar.fortune.FortuneSettingsActivity;
import jp.co.weltalin.android.ycalendar.presentation.settings.SettingsDetailsActivity;
import jp.co.weltalin.android.ycalendar.setting.InfoSettingsActivity;
import jp.co.weltalin.android.ycalendar.setting.ViewModeSettingsActivity;
import jp.co.weltalin.android.ycalendar.setting.WidgetSettingsActivity;
import jp.co.weltalin.android.ycalendar.themes.ThemeStoreActivity;
import jp.co.weltalin.android.ycalendar.weather.WeatherSettingsActivity;

/**
 * 設定画面等へ遷移するための中継アクティビティ。
 */
public class DetourActivity extends AppCompatActivity {

    /**
     * 遷移先URL
     */
    private String infoUrl;

    /**
     * アクションコード
     */
    private int actionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // パラメータから決定
        loadExtras();
    }

    /**
     * 中継アクティビティを起動するIntentを生成する
     * @param context コンテキスト
     * @param actionCode 起動するアクティビティを選択するコード
     * @return 中継アクティビティを起動するIntent
     */
    public static Intent createIntent(Context context, int actionCode) {
        Intent intent = new Intent(context, DetourActivity.class);
        // NEW_TASK with CLEAR_TASK lets a non-activity context start the relay and clears the
        // existing task first; createIntentWithUrl sets no flags, so its relay joins the caller's
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("paramActionActivityCode", actionCode);
        return intent;
    }

    /**
     * 遷移先URLを指定して中継アクティビティを起動するIntentを生成する
     * @param context コンテキスト
     * @param actionCode 起動するアクティビティを選択するコード
     * @param url 遷移先URL
     * @return 中継アクティビティを起動するIntent
     */
    public static Intent createIntentWithUrl(Context context, int actionCode, String url){
        Intent intent = new Intent(context, DetourActivity.class);
        intent.putExtra("paramActionActivityCode", actionCode);
        intent.putExtra("info_url", url);
        return intent;
    }

    /**
     * 呼び出し元から渡された引数を取り出す
     */
    private void loadExtras() {
        // A missing Intent or missing extras is treated as code 0, which later reaches the default
        // branch of resolveDestination.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            actionCode = extras.getInt(
                    "paramActionActivityCode",
                    0);
            infoUrl = extras.getString("info_url", null);
        } else {
            actionCode = 0;
            infoUrl = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent nextIntent = resolveDestination();
        startActivity(nextIntent);
        // Because of this reset, returning here (for example with Back from the started screen)
        // makes the next onResume finish the relay and open MainActivity instead of reopening the
        // same screen.
        actionCode = 0;
    }

    /**
     * アクションコードに応じた遷移先アクティビティのIntentを返す
     *
     * @return 遷移先アクティビティのIntent
     */
    private Intent resolveDestination() {
        Intent nextIntent;
        // Codes 19 and 21 share a destination, and only code 14 passes infoUrl on, so a URL sent
        // with any other code is ignored; for example, code 14 opens InfoSettingsActivity at the
        // URL, while code 31 opens it without one.
        switch (actionCode) {
            case 10:
                nextIntent = WeatherSettingsActivity.createIntent(this);
                break;
            case 26:
                nextIntent = ViewModeSettingsActivity.createIntent(this);
                break;
            case 19:
            case 21:
                nextIntent = EventCalendarServiceActivity.createIntent(this);
                break;
            case 16:
                nextIntent = FortuneSettingsActivity.createIntent(this);
                break;
            case 7:
                nextIntent = SettingsDetailsActivity.createIntent(this);
                break;
            case 3:
                nextIntent = WidgetSettingsActivity.createIntent(this);
                break;
            case 31:
                nextIntent = InfoSettingsActivity.newIntent(this);
                break;
            case 14:
                nextIntent = InfoSettingsActivity.newIntent(this, infoUrl);
                break;
            case 8:
                nextIntent = ThemeStoreActivity.newIntent(this);
                break;
            default:
                // finish() only marks the activity to close, and onResume still starts the Intent
                // returned here.
                finish();
                nextIntent = MainActivity.createIntent(this);
                break;
        }
        return nextIntent;
    }

}
