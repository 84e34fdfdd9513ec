/*
 * Shows a non-cancelable update dialog built from the UpdateInfo that newInstance stores in the
 * fragment arguments. onCreateDialog falls back to an error dialog when the arguments or the
 * UpdateInfo are missing, and uses default strings for a missing title or message. It maps up to
 * three buttons from the info onto the positive, negative and neutral slots in list order. Click
 * handlers are attached only once the dialog is shown. Each ButtonClickListener either dismisses
 * the dialog (and may start a GDPR flow) or opens the button's URL.
 */
package app.forceupdate.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import condition.ConditionManager;

import app.log.LoggerHolder;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.forceupdate.R$string;
import jp.co.weltalin.android.forceupdate.vo.Button;
import jp.co.weltalin.android.forceupdate.vo.UpdateInfo;
import jp.co.weltalin.android.yrequiredcondition.areachecker.AreaType;

/**
 * 強制バージョンアップダイアログ
 */
public class ForceUpdateDialogFragment extends DialogFragment {
    /**
     * エラーダイアログを構築して返却する
     *
     * @return ダイアログ
     */
    private Dialog createErrorDialog() {
        // The error dialog has no buttons. onCreateDialog returns it before setCancelable(false),
        // so unlike the update dialog it keeps the fragment's default cancelability.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R$string.error_dialog_title))
                .setMessage(getString(R$string.error_dialog_message))
                .create();
    }

    /**
     * ダイアログを作成する
     *
     * @param updateInfo アップデート情報
     * @return アップデートダイアログ
     */
    public static ForceUpdateDialogFragment newInstance(UpdateInfo updateInfo) {
        ForceUpdateDialogFragment f = new ForceUpdateDialogFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in onCreateDialog. Keeping the info in the
        // arguments lets the fragment build the same dialog again after it is recreated.
        bundle.putParcelable("update", updateInfo);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return createErrorDialog();
        }

        // アップデート情報を取得する
        final UpdateInfo updateInfo = (UpdateInfo) bundle.getParcelable("update");
        if (updateInfo == null) {
            return createErrorDialog();
        }

        // タイトルを取得する
        String title = updateInfo.getTitle();
        if (title == null) {
            // アップデート情報に設定されていなければデフォルトのタイトルを使う
            title = getString(R$string.update_dialog_title);
        }
        // メッセージを取得する
        String message = updateInfo.getMessage();
        if (message == null) {
            // アップデート情報に設定されていなければデフォルトのメッセージを使う
            message = getString(R$string.update_dialog_message);
        }

        // キャンセル不可に設定する
        setCancelable(false);
        // ダイアログビルダーを生成する
        AlertDialog.Builder adb =
                new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(message);

        // ボタン情報を取得する
        final List<Button> buttons = updateInfo.getButtons() == null ? new ArrayList<>() : updateInfo.getButtons();
        // ボタンを作成する
        if (buttons.size() > 0) {
            // Buttons are registered with a null listener only so that their slots exist; the real
            // handlers are installed in onShow. Example: a list of two buttons puts index 0 on
            // positive and index 1 on negative and leaves neutral empty. Entries past index 2 are
            // never shown.
            adb.setPositiveButton(buttons.get(0).getTitle(), null);
        }
        if (buttons.size() > 1) {
            adb.setNegativeButton(buttons.get(1).getTitle(), null);
        }
        if (buttons.size() > 2) {
            adb.setNeutralButton(buttons.get(2).getTitle(), null);
        }

        // ダイアログを構築する
        final AlertDialog dialog = adb.create();
        // ダイアログ表示時に呼ばれる
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Setting an OnClickListener directly on each button view replaces the dialog's
                // automatic dismissal. The dialog therefore stays open unless the listener calls
                // dismiss(). The null checks skip any slot the builder did not create.
                AreaType areaType = updateInfo.getAreaType();
                // 各ボタンに押下時のリスナを設定する
                if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null && buttons.size() > 0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ButtonClickListener(buttons.get(0), areaType));
                }
                if (dialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null && buttons.size() > 1) {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new ButtonClickListener(buttons.get(1), areaType));
                }
                if (dialog.getButton(AlertDialog.BUTTON_NEUTRAL) != null && buttons.size() > 2) {
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new ButtonClickListener(buttons.get(2), areaType));
                }
            }
        });

        return dialog;
    }

    /**
     * ボタン押下時のイベントリスナ
     */
    private class ButtonClickListener implements View.OnClickListener {
        /**
         * Each listener is bound to one button's info and to the area type read when the dialog
         * was shown.
         */
        private final Button button;
        private final AreaType areaType;

        /**
         * コンストラクタ
         *
         * @param button ボタン情報
         * @param areaType 地域種別
         */
        ButtonClickListener(Button button, AreaType areaType) {
            this.button = button;
            this.areaType = areaType;
        }

        @Override
        public void onClick(View view) {
            // dismiss型の場合はダイアログを閉じる
            if ("dismiss".equals(button.getType())) {
                // Only the "dismiss" type closes the dialog. A "link" press, a link without a URL
                // or any other type leaves it open, and because cancel is disabled the user stays
                // in the dialog.
                dismiss();
                // GDPRの場合はダイアログを閉じた後の処理を行う
                if (AreaType.GDPR == areaType) {
                    // The GDPR flow starts with the host activity's fragment manager. When no
                    // activity is attached, the flow is skipped without notice.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        ConditionManager.getInstance().startGdprFlow(activity.getSupportFragmentManager());
                    }
                }
            } else if ("link".equals(button.getType()) && button.getUrl() != null) {
                // link型の場合はURLが設定されていればURLを開く
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(button.getUrl()));
                // A failed launch, for example when no app can handle the URL, is logged. It is
                // rethrown only in debug mode, so otherwise the dialog simply stays open.
                try {
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    // ログ出力する
                    LoggerHolder.getLogger().logError(e.getMessage(), e);
                    // デバッグ時のみ起こすようにする
                    if (ConditionManager.getInstance().isDebugMode()) {
                        throw e;
                    }
                }
            }
        }
    }
}
