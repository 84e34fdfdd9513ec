/*
 * Builds and shows one shared Dialog at a time from a layout resource, then fills in its title,
 * message, icon and two buttons. All the static helpers that do this act on the same static
 * dialog. A caller first runs createDialog, through showLayout, showLayoutFull or showStyled,
 * which inflates the new layout after closing a dialog still showing when the context is a live
 * Activity. The setters then look up views by id in that layout, and showDialog displays it. When
 * a sensCode is given, the SensBeaconLogger in listener records the page view on show and the
 * button taps, and dismissDialog drops it together with the extras.
 */
package jp.co.weltalin.android.ycalendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import app.tracking.DialogButton;
import app.tracking.SensBeaconLogger;
import app.util.DailyStatsReporter;

import java.util.HashMap;

import jp.co.weltalin.android.ycalendar.themes.ThemeManager;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager.OnTapListener;

/**
 * ダイアログユーティリティ
 */
public class DialogHelper implements LockState {

    /**
     * Work run after a button has closed the dialog, or right after showDialogWithCallback has
     * shown it.
     */
    public interface DialogCallback {
        public void run();
    }

    /**
     * Each style names the layout that createDialog inflates. The setters below look in it for ids
     * such as btn_left, btn_right, title and description.
     */
    public enum DialogStyle {
        BASIC(R.layout.cl_dialog_basic),
        LIST(R.layout.cl_dialog_list),
        INPUT(R.layout.cl_dialog_input);

        public final int layoutResId;

        private DialogStyle(int layoutResId) {
            this.layoutResId = layoutResId;
        }
    }

    /**
     * The one dialog that every static helper here acts on. createDialog replaces it, and most
     * setters return early while it is null.
     */
    protected static Dialog dialog;
    /**
     * Set only when createDialog gets a sensCode, and cleared by dismissDialog. Every logging call
     * checks it for null first.
     */
    protected static SensBeaconLogger listener;
    /**
     * Parameters passed to logPageWithParams when the dialog is shown. They are cleared together
     * with listener.
     */
    private static HashMap<String, String> extras;

    /**
     * 1ボタン表示をクリアします
     */
    protected static void clearFirstButton() {
        // Binds a plain click listener with no callback and no logged button. The left button then
        // only logs a cancel, when a listener exists, and closes the dialog.
        bindFirstButton(null, null, null, false);
    }

    /**
     * 左ボタン設定
     * @param button ログ送信するボタン
     * @param registerTap タッチフィードバックを設定する場合は指定
     */
    protected static void setFirstButton(Context context, Enum button, boolean registerTap) {
        bindFirstButton(context, null, button, registerTap);
    }

    /**
     * 左ボタンのクリック処理を設定します
     * @param callback
     * @param button
     * @param registerTap
     */
    protected static void bindFirstButton(Context context, final DialogCallback callback, final Enum button, boolean registerTap) {
        // Unlike bindSecondButton, this returns quietly when no dialog has been created.
        if (dialog == null) return;
        final View left_button = (TextView)dialog.findViewById(R.id.btn_left);
        // registerTap chooses ThemeManager's touch feedback over a plain click listener. Both
        // paths end in onFirstButtonClick.
        if (registerTap) {
            ThemeManager.setTouchFeedback(context, left_button, new OnTapListener() {
                @Override
                public void onTap(View v) {
                    onLeftCancelClick(callback, button, v);
                }

            });
        }
        else {
            left_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClick(callback, button, v);
                }
            });
        }
    }

    /**
     * 左ボタン設定
     * @param callback
     */
    protected static void setFirstButtonCallback(DialogCallback callback) {
        bindFirstButton(null, callback, null, false);
    }

    /**
     * ボタンの文言変更
     * @param resId
     */
    protected static void setFirstButtonText(Context context, int resId) {
        // There is no null check on dialog here, so this must be called after createDialog.
        TextView left_button = (TextView)dialog.findViewById(R.id.btn_left);
        left_button.setText(context.getResources().getString(resId));
    }

    /**
     * ボタンの表示制御
     * @param visibility
     */
    protected static void setFirstButtonVisibility(int visibility) {
        if (dialog == null) return;
        TextView oneTextButton = (TextView)dialog.findViewById(R.id.btn_left);
        oneTextButton.setVisibility(visibility);
    }

    /**
     * 項目外部でのキャンセル可否を設定
     * @param cancelable
     */
    protected static void setCancelable(boolean cancelable) {
        if (dialog == null) return;
        dialog.setCancelable(cancelable);
    }

    /**
     * titleをHTML形式で設定します
     * @param html
     */
    @Deprecated
    protected static void setTitleHtml(String html) {
        if (dialog == null) return;
        TextView titleView = (TextView)dialog.findViewById(R.id.html_title);
        if (titleView != null) { // 未表示エリアの可能性あり
            titleView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }

    /**
     * タイトルの隣のアイコンを表示
     * @param resId drawable
     */
    protected static void setIconResource(int resId) {
        if (dialog == null) return;
        ImageView imageView = (ImageView)dialog.findViewById(R.id.image);
        if (imageView != null) {
            imageView.setImageResource(resId);
            // The icon is made visible here, so a layout can keep it hidden until an icon is set.
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ダイアログ本文に文字列を設定
     * @param message
     */
    protected static void setMessage(String message) {
        if (dialog == null) return;
        TextView dialogText = (TextView)dialog.findViewById(R.id.description);
        dialogText.setText(message);
    }

    protected static void setMessageHtml(String html) {
        if (dialog == null) return;
        TextView dialogText = (TextView)dialog.findViewById(R.id.description);
        dialogText.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    /**
     * タイトルを設定
     * @param message
     */
    protected static void setTitle(String message) {
        // Passing 0 as the icon hides the header icon.
        setHeader(message, 0);
    }

    protected static void setHeader(String message, int iconResId) {
        if (dialog == null) return;
        TextView title = (TextView)dialog.findViewById(R.id.title);
        title.setText(message);
        // The icon id comes from the customlog library's R class. The view may be missing from the
        // layout, hence the null check.
        ImageView iconView = (ImageView)dialog.findViewById(jp.co.weltalin.android.customlog.R.id.icon);
        if (iconView != null) {
            // An id of 0 hides the view. A non-zero id only sets the image and leaves the
            // visibility as the layout has it.
            if (iconResId == 0) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setImageResource(iconResId);
            }
        }
    }

    /**
     * ダイアログをshow
     */
    protected static boolean showDialog(Context context) {
        return showDialogWithCallback(context, null);
    }

    protected static boolean showDialogWithCallback(Context context, DialogCallback callback) {
        // Returns false only for a null context. A non-Activity context or a finishing Activity
        // still returns true, even though nothing is shown.
        if (context != null) {
            if (context instanceof Activity) {
                if (!((Activity)context).isFinishing()) {
                    // The page view is logged before show, with the extras that were passed to
                    // createDialog.
                    if (listener != null) {
                        listener.logPageWithParams(extras);
                    }
                    dialog.show();
                    // The callback runs right after show, not on dismissal.
                    if (callback != null) {
                        callback.run();
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 左ボタン(キャンセル)クリック時の処理
     * @param callback
     * @param button
     */
    private static void onFirstButtonClick(DialogCallback callback, Enum button) {
        // Logging happens before dismissDialog because dismissDialog sets listener to null. Moving
        // it after would drop the cancel event and the button event.
        notifyCancel();
        if (button != null && listener != null) {
            listener.logEventSafe(button);
        }
        dismissDialog();
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * 右ボタン(OK)クリック時の処理
     * @param callback
     * @param button
     */
    private static void onSecondButtonClick(DialogCallback callback, Enum button) {
        // Uses the same order as onFirstButtonClick: log OK and the button first, then dismiss,
        // then run the callback.
        notifyOk();
        if (button != null && listener != null) {
            listener.logEventSafe(button);
        }
        dismissDialog();
        if (callback != null) {
            callback.run();
        }
    }

    protected static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            // listener and extras are cleared only when a showing dialog is dismissed. Any
            // exception from dismiss is caught and ignored.
            try {
                listener = null;
                extras = null;
                dialog.dismiss();
            } catch (Exception ex) {

            }
        }
    }

    protected static void dismissIfActivity(Context context) {
        // Skips dismissal for a null context, a non-Activity context or a finishing Activity.
        if (dialog != null && dialog.isShowing() && context != null) {
            if (context instanceof Activity) {
                if (!((Activity)context).isFinishing()) {
                    dismissDialog();
                }
            }
        }
    }

    protected static void showLayout(Context context, int layoutId) {
        showLayoutFull(context, layoutId, null, null, 0);
    }

    protected static void showLayoutWithText(Context context, int layoutId, String sensCode) {
        showLayoutFull(context, layoutId, sensCode, null, 0);
    }

    /**
     * ダイアログのレイアウト指定付き
     * @param context
     * @param resLayoutId
     * @param theme
     */
    protected static void showLayoutFull(Context context, int resLayoutId, String sensCode,
            String urlText, int theme) {
        createDialog(context, resLayoutId, sensCode, urlText, theme, null);
    }

    /**
     * ダイアログを作成する
     * @param context    コンテキスト
     * @param resLayoutId    ダイアログレイアウト
     * @param sensCode    ログ送信用のコード
     * @param urlText    URLテキスト
     * @param theme    ダイアログテーマ
     * @param extras    ログ送信時の追加パラメータ
     */
    protected static void createDialog(Context context, int resLayoutId, String sensCode,
            String urlText, int theme, HashMap<String, String> extras) {
        // Closes the previous shared dialog first, so the old one is not left on screen once the
        // field points at the new dialog.
        dismissIfActivity(context);
        //ダイアログの初期化
        if (theme != 0) {
            // A non-zero theme is a style resource passed to the Dialog constructor. A theme of 0
            // uses the constructor without one.
            dialog = new Dialog(context, theme);
        } else {
            dialog = new Dialog(context);
        }

        // タイトルバーを消す
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Passing FLAG_FULLSCREEN as both value and mask sets just that one flag on the dialog's
        // window.
        dialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

        // 背景を透明にする
        Drawable gradient = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(gradient);

        // setContentView must come after requestFeature, because Android rejects a window feature
        // requested once content has been added.
        dialog.setContentView(resLayoutId);

        // A null sensCode leaves whatever listener is already stored in place.
        if (sensCode != null) {
            listener = new SensBeaconLogger(context, sensCode);
        }
        // Qualified with the class name because the parameter of the same name shadows the static
        // field.
        DialogHelper.extras = extras;

        if (urlText != null) {
            // The URL text is not shown in the dialog. It is handed to DailyStatsReporter as the
            // start of a session.
            setLinkText(context, urlText);
        }
    }

    protected static void showStyled(Context context, DialogStyle dialogStyle) {
        showLayoutFull(context, dialogStyle.layoutResId, null, null, 0);
    }

    protected static void showStyledWithText(Context context, DialogStyle dialogStyle, String sensCode) {
        showLayoutFull(context, dialogStyle.layoutResId, sensCode, null, 0);
    }

    public static boolean isShowing(){
        // False before the first createDialog and after dismissal.
        return dialog != null && dialog.isShowing();
    }

    /**
     * The four on*Click wrappers ignore the view. The right-button ones lead to
     * onSecondButtonClick and the left-button ones to onFirstButtonClick.
     */
    private static void onRightOkClick(DialogCallback callback, Enum button, View v){
        onSecondButtonClick(callback, button);
    }

    private static void onRightClick(DialogCallback callback, Enum button, View v){
        onSecondButtonClick(callback, button);
    }

    private static void onLeftCancelClick(DialogCallback callback, Enum button, View v){
        onFirstButtonClick(callback, button);
    }

    private static void onLeftClick(DialogCallback callback, Enum button, View v){
        onFirstButtonClick(callback, button);
    }

    protected static void notifyCancel() {
        if (listener != null) {
            listener.logClick(DialogButton.CANCEL);
        }
    }

    protected static void notifyOk() {
        if (listener != null) {
            listener.logClick(DialogButton.OK);
        }
    }

    /**
     * DailyStats URLを設定します
     * @param urlText
     */
    protected static void setLinkText(Context context, String urlText) {
        DailyStatsReporter.onSessionStart(context, urlText);
    }

    /**
     * 右ボタン設定
     * @param callback クリック後に呼ばれる処理
     */
    protected static void setSecondButton(Context context, DialogCallback callback) {
        // Always uses touch feedback and logs no specific button. A null callback means the tap
        // only logs OK and closes the dialog.
        bindSecondButton(context, callback, null, true);
    }

    /**
     * セカンダリボタン設定
     * @param context
     * @param callback
     * @param button
     * @param registerTap
     */
    protected static void bindSecondButton(Context context, final DialogCallback callback, final Enum button, boolean registerTap) {
        // There is no null check on dialog here, so this must be called after createDialog.
        final View right_button = (TextView)dialog.findViewById(R.id.btn_right);
        if (registerTap) {
            ThemeManager.setTouchFeedback(context, right_button, new OnTapListener() {
                @Override
                public void onTap(View v) {
                    onRightOkClick(callback, button, v);
                }

            });
        }
        else {
            right_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClick(callback, button, v);
                }
            });
        }
    }

    /**
     * ボタンの文言変更
     * @param resId
     */
    protected static void setSecondButtonText(Context context, int resId) {
        TextView button = (TextView)dialog.findViewById(R.id.btn_right);
        button.setText(context.getResources().getString(resId));
    }

    /**
     * タッチをリスナーを設定します
     * @param callback
     */
    protected static void setSecondButtonStyle(Context context, final OnTapListener callback) {
        final View button = (TextView)dialog.findViewById(R.id.btn_right);
        // Passes the caller's listener straight to ThemeManager, so this listener does none of
        // onSecondButtonClick's logging or dismissal.
        ThemeManager.setTouchFeedback(context, button, callback);
    }

    /**
     * The old month screen's notice that the screen is locked (a sync or import runs): the
     * message and one close button.
     */
    public static void showScreenLockDialog(Context context) {
        // A null title skips setTitle and keeps the layout's own title text.
        showNotice(context, null, context.getString(R.string.main_screen_locked_message), null);
    }

    /** The old month screen's notice that the theme in use can no longer be shown. */
    public static void showThemeErrorDialog(Context context) {
        showNotice(context, context.getString(R.string.theme_expired_notice),
                context.getString(R.string.theme_expired_message), null);
    }

    /**
     * The old month screen's offer to link the calendar; the callback runs when the user
     * accepts, the cancel button just closes.
     */
    public static void showLinkageDialog(Context context, String message, DialogCallback callback) {
        showLayout(context, DialogStyle.BASIC.layoutResId);
        setMessage(message);
        // Gives the left button a close-only click handler, which the next line relabels as
        // cancel.
        clearFirstButton();
        setFirstButtonText(context, R.string.label_cancel);
        // The dialog is shown before the right button is labelled and bound. Both calls still act
        // on the same static dialog, so the button works once they return.
        showDialog(context);
        setSecondButtonText(context, R.string.label_ok);
        setSecondButton(context, callback);
    }

    private static void showNotice(Context context, String title, String message, DialogCallback callback) {
        showLayout(context, DialogStyle.BASIC.layoutResId);
        if (title != null) {
            setTitle(title);
        }
        setMessage(message);
        // Hides the left button, leaving only the close button on the right.
        setFirstButtonVisibility(View.GONE);
        showDialog(context);
        setSecondButtonText(context, R.string.dialog_button_close);
        // With a null callback, which both notices pass, the close button logs OK when a listener
        // exists and then dismisses the dialog.
        setSecondButton(context, callback);
    }
}
