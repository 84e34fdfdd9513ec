/*
 * Entry point from a quick tool that opens weather content for a URI passed in the extra
 * "extraUri". onCreate stores the URI and logs the quick-tool tap. onResume passes it to
 * UrlResolver and opens a weather WebView on the URI if resolution reports an error. With no URI,
 * it opens StartActivity and finishes.
 */
package jp.co.weltalin.android.ycalendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import jp.co.weltalin.android.ycalendar.presentation.resolver.UrlResolveCallback;
import jp.co.weltalin.android.ycalendar.presentation.resolver.UrlResolver;
import jp.co.weltalin.android.ycalendar.presentation.weather.WeatherWebViewActivity;
import jp.co.weltalin.android.ycalendar.quicktool.QuickToolEventHelper;
import jp.co.weltalin.android.ycalendar.util.SmartSensorLogger;

public class WeatherBootActivity extends AppCompatActivity {

    /**
     * Cleared after resolution succeeds or fails, so a later onResume of this instance sees an
     * empty value, opens StartActivity and finishes instead of resolving again.
     */
    private String pendingUri;

    public static Intent createIntent(Context context, String uri) {
        Intent intent = new Intent(context, WeatherBootActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("extraUri", uri);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pendingUri = bundle.getString("extraUri");
        }

        SmartSensorLogger.logSettingEvent(SmartSensorEventManager.SETTING_EVENT.QUICK_TOOL_CLICK,
                QuickToolEventHelper.buildLabel("_weather"));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This effectively final copy is the URI the error callback opens, whatever happens to
        // pendingUri later.
        String uri = pendingUri;
        if (TextUtils.isEmpty(uri)) {
            startActivity(StartActivity.createIntent(this));
            finish();
            return;
        }

        UrlResolver resolver = new UrlResolver(this);
        resolver.resolve(uri, new UrlResolveCallback() {
            @Override
            public void onResolved() {
                SmartSensorLogger.countExecutePoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.APPROACH_WEATHER_FROM_QUICK_TOOL);
                pendingUri = null;
            }

            @Override
            public void onError(Exception e) {
                SmartSensorLogger.countExecutePoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.WEATHER_WEBVIEW_FROM_QUICK_TOOL);
                startActivity(WeatherWebViewActivity.createIntent(WeatherBootActivity.this, uri));
                pendingUri = null;
            }
        });
    }
}
