/*
 * A full-screen busy overlay that blocks input during long operations. Callers set its message
 * through startScreenLock before launch, because no extras are passed. endScreenLock either
 * finishes the instance returned by getCurrentActivity or sets pendingFinish, which onResume
 * consumes.
 */
package jp.co.weltalin.android.ycalendar.eventcalendar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.log.AppLogger;
import jp.co.weltalin.android.ycalendar.ycalendar.BaseActivity;

import org.apache.commons.lang.StringUtils;

public class ExecuteScreenLockActivity extends BaseActivity {

    /**
     * Static so that the text given to startScreenLock reaches the onCreate of the instance being
     * launched. If several calls come close together, the last one's text is used.
     */
    private static String message = null;

    public static void startScreenLock(Context context, String messageStr) {
        message = messageStr;
        launch(context, ExecuteScreenLockActivity.class);
    }

    public static void endScreenLock() {
        AppLogger.debug("ExecuteScreenLockActivity", "endScreenLockActivity");
        // If there is no current instance, or it is already finishing, the finish is deferred
        // until the next onResume.
        if(getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            pendingFinish = true;
        }else{
            getCurrentActivity().finish();
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLogger.info("ExecuteScreenLockActivity", "onCreate");
        // ロックスクリーン時のメッセージ
        if (!StringUtils.isEmpty(message)) {
            // If the message is empty, text_body keeps its layout text.
            final TextView label = (TextView) findViewById(R.id.text_body);
            label.setText(message);
        }

        // 全体処理中にする
        findViewById(R.id.progressbar_circle).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_progress_area).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before finishing so it cannot close a lock screen started later.
        if (pendingFinish) {
            pendingFinish = false;
            finish();
        }
    }

    @Override
    protected boolean isScreenLockEnabled() {
        return true;
    }
}
