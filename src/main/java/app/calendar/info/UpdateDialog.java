/*
 * Builds and shows a version-update dialog on the shared dialog that DialogHelper holds.
 * showUpdateDialog asks resolveDialogType for an UpdateDialogType, inflates the layout for that
 * type, then runs type-specific helpers that look up views in it to hide or show them, set text
 * and wire buttons or links. Every helper reads the static dialog, so the layout must be inflated
 * before any of them runs. For the image-loading type the dialog is shown only after an async
 * download succeeds, fails or is skipped for lack of network; every other type is shown at the end
 * of showUpdateDialog.
 */
package app.calendar.info;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.log2.EventCode;
import app.log2.EventLogger;
import app.util.BitmapLoader;
import app.util.DebugLog;
import app.util.IntentUtil;

import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.setting.InfoSettingsActivity;
import jp.co.weltalin.android.ycalendar.stamp.StampSettingsActivity;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;

public class UpdateDialog extends DialogHelper {

    /**
     * Each constant picks one layout and one set of text, image and button settings in the two
     * switches of showUpdateDialog; NOT_DISPLAY stops the flow before anything is inflated.
     */
    enum UpdateDialogType {
        NOT_USE_YCAL,
        NOT_USE_YCAL_NO_REVIEW,
        NORMAL,
        NORMAL_NO_REVIEW,
        NORMAL_PLUS_IMG,
        NORMAL_PLUS_IMG_NO_REVIEW,
        LOAD_IMG_NO_REVIEW,
        IMG_ONLY_NO_REVIEW,
        NOT_DISPLAY,
    }

    /**
     * The returned type alone drives showUpdateDialog; since this returns NOT_DISPLAY for every
     * context and version, the rest of showUpdateDialog is reached only once this returns another
     * constant.
     */
    private static UpdateDialogType resolveDialogType(final Context context, final int version) {
        // 現在は常に表示しない
        return UpdateDialogType.NOT_DISPLAY;
    }

    /**
     * 画像を非表示にしてリンク部分を表示設定
     */
    private static void showImageHideLinear() {
        // Like the other view helpers, this looks views up in the layout that showLayoutWithText
        // put into the dialog, so it must run after that call, and the layout must contain both
        // ids.
        ImageView diaImage = (ImageView) dialog.findViewById(R.id.image);
        diaImage.setVisibility(View.GONE);

        LinearLayout diaLinear = (LinearLayout) dialog.findViewById(R.id.layout_linearlayout);
        diaLinear.setVisibility(View.VISIBLE);
    }

    /**
     * linearlayoutを非表示設定
     */
    private static void hideLinearLayout() {
        // This id, linearlayout, is a different view from layout_linearlayout, which
        // showImageHideLinear and showImageBlock toggle.
        LinearLayout diaLinear = (LinearLayout) dialog.findViewById(R.id.linearlayout);
        diaLinear.setVisibility(View.GONE);
    }

    /**
     * 手動追加のレイアウトを非表示
     */
    private static void hideThirdLayout() {
        LinearLayout hideLinear = (LinearLayout) dialog.findViewById(R.id.layout_insertmanually);
        hideLinear.setVisibility(View.GONE);
    }

    /**
     * スタンプ専用設定画面を開く
     * @param context Context
     * @param v View
     */
    private static void openStampSettings(final Context context, final View v) {
        // dismissDialog sits outside the try, so the dialog closes even when the settings screen
        // fails to open; notifyOk runs first, so OK is reported in both cases.
        try {
            // OK通知
            notifyOk();
            context.startActivity(StampSettingsActivity.newIntent(context));
        } catch (Exception e) {
            DebugLog.warnWithThrowable(UpdateDialog.class.getSimpleName(), "", e);
        }
        // ダイアログ閉じる
        dismissDialog();
    }

    /**
     * 引数シートを開く
     * @param context Context
     */
    private static void openInfoSettings(final Context context, @NonNull final String sheetUrl) {
        // Unlike the stamp and store handlers, this calls neither notifyOk nor dismissDialog; a
        // launch failure is only logged.
        try {
            context.startActivity(InfoSettingsActivity.newIntent(context, sheetUrl));
        } catch (Exception e) {
            DebugLog.warnWithThrowable(UpdateDialog.class.getSimpleName(), "", e);
        }
    }

    /**
     * ストアのアプリページを開く
     * @param context Context
     * @param v View
     */
    private static void openReviewMarket(final Context context, final View v) {
        // The click event is sent before the store intent is built, so it is logged even when no
        // app can open the store page; the dialog is dismissed either way.
        try {
            // OK通知
            notifyOk();
            // ログ通知
            EventLogger.sendExecEvent(EventCode.ErrorCode.UPDATE_DIALOG_REVIEW_CLICK);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Points a VIEW intent at this app's own package name on the store; if no installed
            // app handles that scheme, startActivity throws and the catch logs it.
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            DebugLog.warnWithThrowable(UpdateDialog.class.getSimpleName(), "", e);
        }
        // ダイアログ閉じる
        dismissDialog();
    }

    private static void showLoadedImage(final Context context, final Bitmap bitmap) {
        // This runs on the main thread when the download finishes, by which time the dialog may
        // already be gone; returning keeps a stale result from showing anything.
        if (dialog == null) {
            return;
        }

        ImageView diaImage = (ImageView) dialog.findViewById(R.id.image);
        if (diaImage != null) {
            diaImage.setImageBitmap(bitmap);
            diaImage.setVisibility(View.VISIBLE);
        }
        // For LOAD_IMG_NO_REVIEW the dialog is shown here rather than in showUpdateDialog, so it
        // first appears with the bitmap already in place.
        showDialog(context);
    }

    private static void onImageLoadError(final Context context, final Throwable e) {
        // A failed download still shows the dialog, only without the downloaded image.
        e.printStackTrace();
        showDialog(context);
    }

    private static void onDismissDialog(final Disposable disposable, final DialogInterface dialogInterface) {
        // Disposing the pending load when the dialog closes keeps showLoadedImage and
        // onImageLoadError from running after that.
        disposable.dispose();
    }

    /**
     * Replaces the default image and description with the stamp message and a tappable link to the
     * stamp settings; IMG_ONLY_NO_REVIEW and LOAD_IMG_NO_REVIEW both use it.
     */
    private static void showNotUseYcalDialog(final Context context) {
        //     Remove Base Image and Description
        ImageView diaImage = (ImageView) dialog.findViewById(R.id.dio_image);
        diaImage.setVisibility(View.GONE);
        TextView diaDescription = (TextView) dialog.findViewById(R.id.dio_description);
        diaDescription.setVisibility(View.GONE);

        //     Set Stamp Description and Link
        TextView diaStampDescription = (TextView) dialog.findViewById(R.id.textview_stamp_description);
        diaStampDescription.setVisibility(View.VISIBLE);
        diaStampDescription.setText(R.string.ycalendar_usenotification_message1);

        TextView diaLinkOfSetting = (TextView) dialog.findViewById(R.id.textview_link_of_set);
        diaLinkOfSetting.setVisibility(View.VISIBLE);
        diaLinkOfSetting.setText(R.string.ycalendar_usenotification_link);
        ThemeManager.setTouchFeedback(context,
                diaLinkOfSetting, v -> openStampSettings(context, v));

        DialogHelper.clearFirstButton();
    }

    private static void showNormalDialog(final Context context) {
        // The second button gets close text and no extra action, and the first button is hidden,
        // leaving one button.
        setSecondButtonText(context, R.string.dialog_update_close);
        setSecondButton(context, null);
        setFirstButtonVisibility(View.GONE);
    }

    /**
     * 引数シートでお知らせのレイアウト
     * @param context Context
     * @param version バージョン
     */
    private static void showWithInfoLink(final Context context, final int version) {
        setSecondButtonText(context, R.string.infosettings_title);
        // The second button opens the info settings screen on a fixed notice page; the lambda runs
        // only when the button is pressed.
        setSecondButton(context, () -> openInfoSettings(context, "https://info.example/app/and/notice/update/20240313.html"));

        setFirstButtonText(context, R.string.dialog_update_link);
        setFirstButtonVisibility(View.VISIBLE);
        clearFirstButton();
    }

    /**
     * レビュー誘導リンクのレイアウト指定
     * @param context Context
     */
    private static void showReviewOnly(final Context context) {
        TextView diaDescription = (TextView) dialog.findViewById(R.id.textview_message);
        TextView diaMarketLink = (TextView) dialog.findViewById(R.id.textview_link_of_set);
        // The message is replaced with the normal update text, and the link view from the layout
        // is shown and reused as the store review link.
        diaDescription.setText(context.getResources().getString(R.string.dialog_update_normal_message));
        diaMarketLink.setVisibility(View.VISIBLE);
        ThemeManager.setTouchFeedback(context,
                diaMarketLink, v -> openReviewMarket(context, v));
        clearFirstButton();
    }

    private static void logDisplayed(final Context context, final UpdateDialogType type) {
        // Sets the dialog header text from a string resource; it runs after the layout switch so
        // the header belongs to the layout just inflated.
        DialogHelper.setHeader(context.getString(R.string.ycalendar_update_dialog_header), 0);
    }

    // 画像の表示非表示
    private static void setImageVisibility(int visibility) {
        // The null check lets layouts without the new_jingle view pass through unchanged.
        ImageView imageView = (ImageView) dialog.findViewById(R.id.new_jingle);
        if (imageView != null) {
            imageView.setVisibility(visibility);
        }
    }

    // 画像表示
    private static void showImageBlock() {
        // The image view is not null-checked while the link block is, so any layout passed here
        // must contain R.id.image.
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        image.setVisibility(View.VISIBLE);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout_linearlayout);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    private static void loadPromoImage(final Context context) {
        // The link block is hidden before loading starts, so the dialog never shows it next to the
        // image.
        final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout_linearlayout);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
        // Without a network connection nothing is fetched and the dialog is shown at once, without
        // the image.
        if (IntentUtil.checkNetworkConnected(context)) {
            // The download runs on the IO scheduler, and both callbacks are delivered on the main
            // thread, where the views are changed.
            Disposable disposable = BitmapLoader.loadBitmapTask("https://images.example/dl/res/ja/other/ad/version_up_dialog_promo.png")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            bitmap -> showLoadedImage(context, bitmap),
                            e -> onImageLoadError(context, e)
                    );
            // Binding disposal to dismissal ties the download's lifetime to the dialog's.
            dialog.setOnDismissListener(dialogInterface -> onDismissDialog(disposable, dialogInterface));
        } else {
            showDialog(context);
        }
    }

    /**
     * アップデートダイアログを表示する
     */
    public static void showUpdateDialog(final Context context, final int version) {

        // 表示するダイアログのタイプを取得
        UpdateDialogType displayDialogType = resolveDialogType(context, version);

        // Returns before any layout is inflated or header set, so nothing is built for this type.
        if (displayDialogType == UpdateDialogType.NOT_DISPLAY) {
            return;
        }
        // show layout
        switch (displayDialogType) {
            // Each case first inflates a layout with showLayoutWithText (or a styled dialog with
            // showStyledWithText) and then adjusts it. For example, NOT_USE_YCAL inflates the
            // triad layout, wires the store link in showReviewOnly, then below gets a title and
            // showImageHideLinear before showDialog.
            case NOT_USE_YCAL:
                showLayoutWithText(context, R.layout.dialog_header_default_triad, "dialog.update.review");
                showReviewOnly(context);
                break;
            case NORMAL:
                showLayoutWithText(context, R.layout.dialog_header_default_with_icon, "dialog.update.review");
                showNormalDialog(context);
                break;
            case NORMAL_PLUS_IMG:
                showLayoutWithText(context, R.layout.dialog_header_default_triad, "dialog.update.review");
                showReviewOnly(context);
                break;
            case NORMAL_NO_REVIEW:
                showLayoutWithText(context, R.layout.dialog_header_default_info, "dialog.update.review");
                showNormalDialog(context);
                break;
            case NOT_USE_YCAL_NO_REVIEW:
                showLayoutWithText(context, R.layout.dialog_header_default_info, "dialog.update.review");
                showNormalDialog(context);
                break;
            case NORMAL_PLUS_IMG_NO_REVIEW:
                // Only this type builds a styled BASIC dialog instead of a layout resource, then
                // sets up the info link buttons.
                showStyledWithText(context, DialogStyle.BASIC, "dialog.update.review");
                showWithInfoLink(context, version);
                break;
            case IMG_ONLY_NO_REVIEW:
                showLayoutWithText(context, R.layout.dialog_header_default_image, "dialog.update.review");
                showNotUseYcalDialog(context);
                break;
            case LOAD_IMG_NO_REVIEW:
                showLayoutWithText(context, R.layout.dialog_header_default_image, "dialog.update.review");
                showNotUseYcalDialog(context);
                break;
            default:
                break;
        }

        // Runs for every displayed type, after the layout exists and before any of the text is
        // set.
        logDisplayed(context, displayDialogType);

        // set text block
        if (UpdateDialogType.LOAD_IMG_NO_REVIEW.equals(displayDialogType)) {
            // This branch does not reach the showDialog at the end; loadPromoImage shows the
            // dialog itself once loading ends or is skipped.
            setTitleHtml(context.getString(R.string.dialog_update_message1));
            loadPromoImage(context);
        } else {
            // LOAD_IMG_NO_REVIEW is handled above and NOT_DISPLAY returned earlier, so neither
            // needs a case here.
            switch (displayDialogType) {
                case NORMAL:
                    setMessageHtml(context.getString(R.string.dialog_update_message1));
                    break;
                case NOT_USE_YCAL:
                    setTitleHtml(context.getString(R.string.dialog_update_review_message2));
                    //画像を非表示、リンク部分を表示
                    showImageHideLinear();
                    break;
                case NOT_USE_YCAL_NO_REVIEW:
                    setImageVisibility(View.GONE);
                    setTitleHtml(context.getString(R.string.dialog_update_no_review_message2));
                    break;
                case NORMAL_PLUS_IMG:
                    showImageBlock();
                    break;
                case NORMAL_NO_REVIEW:
                    setImageVisibility(View.GONE);
                    setTitleHtml(context.getString(R.string.dialog_update_no_review_message1));
                    break;
                case NORMAL_PLUS_IMG_NO_REVIEW:
                    // This type sets its header icon and plain message text here, matching the
                    // styled dialog created in the first switch.
                    setIconResource(R.drawable.icon_headerinfo_notification);
                    setMessage(context.getString(R.string.dialog_update_no_review_message5));
                    break;
                case IMG_ONLY_NO_REVIEW:
                    // Both link areas are hidden before the image block is shown, so the image is
                    // the only content left in the body.
                    hideThirdLayout();
                    hideLinearLayout();
                    showImageBlock();
                    break;
            }
            // レビュー誘導の表示ログ送信
            if (displayDialogType == UpdateDialogType.NORMAL_PLUS_IMG) {
                // The review prompt's show event is sent only for NORMAL_PLUS_IMG, just before the
                // dialog is shown.
                EventLogger.sendExecEvent(EventCode.ErrorCode.UPDATE_DIALOG_REVIEW_SHOW);
            }
            // show
            showDialog(context);
        }
    }
}
