/*
 * Shows an error dialog on top of CommonDialog, with a title, a message chosen by ErrorType, and
 * one or two buttons. With a retry action it offers retry and close buttons; without one it shows
 * a single close button. Closing, the single button and cancelling all dismiss the dialog and then
 * run the optional close action, while retry dismisses it and runs the retry action.
 */
package ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.Nullable;

import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;
import io.reactivex.functions.Action;
import app.common.CommonDialog;

public class ErrorDialog extends CommonDialog {

    
    public enum ErrorType {
    	
        /**
         * Each constant holds the string resource used as the dialog message.
         */
        GENERAL_ERROR(R.string.error_general), TIMEOUT(R.string.error_timeout);

        private int messageResId;

        ErrorType(int resId) {
            messageResId = resId;
        }

        static int getMessageResId(ErrorType type) {
            return type.messageResId;
        }
    }

    private void dismissAndRun(@Nullable final Action closeChecker) {
        // The isShowing check lets this run even after the dialog has already closed, as happens
        // when it is cancelled.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (closeChecker != null) {
            try {
            	closeChecker.run();
            } catch (Exception e) {
            	// Action.run declares Exception, so any failure is wrapped and thrown from the
            	// click or cancel handler.
            	throw new RuntimeException(e);
            }
        }
    }

    private void onRetryClicked(Action closeChecker,
                                        View view) {
        try {
        	dismiss();
            // retryChecker is non-null here, because showError binds this handler only when a
            // retry action was given.
            closeChecker.run();
        } catch (Exception e) {
        	// 例外の再スロー
        	throw new RuntimeException(e);
        }
    }

    private void onCloseClicked(Action closeChecker,
                                         View view) {
        dismissAndRun(closeChecker);
    }

    private void onAltButtonClicked(Action closeChecker,
                                        View view) {
        dismissAndRun(closeChecker);
    }

    /**
     * @param dialogInterface 表示されたダイアログ
     */
    private void onCancelled(Action closeChecker, DialogInterface dialogInterface) {
        // Cancelling, for example with the back button, runs the close action as well.
        dismissAndRun(closeChecker);
    }

    public void showError(Context context,@Nullable Action retryChecker,@Nullable Action closeChecker,
                          ErrorType errorType) {
        showWithOptions(context, DialogHelper.DialogStyle.BASIC);
        setHeader(context.getString(R.string.error_title), 0);
        setMessage(ErrorType.getMessageResId(errorType));
        if (retryChecker != null) {
        	//OKボタンをセット
            setOkText(context, R.string.retry);
            // Retry runs retryChecker, while close runs closeChecker, which may be null.
            bindOk(context, view -> onRetryClicked(retryChecker, view));
            setCancelText(R.string.close);
            bindCancel(view -> onCloseClicked(closeChecker, view));
        } else {
          //①OKボタンをセット
            setOkText(context, R.string.close);
            // Without a retry action the OK button acts as the close button and the cancel button
            // is hidden.
            bindOk(context, view -> onAltButtonClicked(closeChecker, view));
            //②CancelButtonを不可視にする
            setCancelVisibility(View.GONE);
        }

        // The cancel listener is registered in both branches, so cancelling always runs the close
        // action when one was given.
        dialog.setOnCancelListener(dialogInterface ->
                onCancelled(closeChecker, dialogInterface));
        //show
        showDialog(context);
    }

}
