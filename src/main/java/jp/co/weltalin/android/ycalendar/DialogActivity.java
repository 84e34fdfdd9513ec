/*
 * Host activity that shows a dialog chosen by the int extra "dialog" and closes itself when that
 * dialog ends. Type 1 shows the confirm dialog and finishes on success or on cancel. Missing
 * extras or any other type finish at once, so no empty activity is left on screen.
 */
package jp.co.weltalin.android.ycalendar;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import jp.co.weltalin.android.ycalendar.common.dialog.ConfirmDialogHelper;

public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // インテントから情報取得
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        // Because the default is 0, an absent key also finishes immediately.
        int dialogType = bundle.getInt("dialog", 0);
        switch (dialogType) {
            case 1:
                ConfirmDialogHelper.show(this,
                        new DialogCallbacks.OnSuccessListener() {
                            @Override
                            public void onSuccess() {
                                finish();
                            }
                        },
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        });
                break;
            default:
                finish();
                break;
        }
    }

}
