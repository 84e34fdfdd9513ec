/*
 * Shows message dialogs through DialogHelper's static helpers. Each show path picks a layout with
 * showLayout, writes the text into that layout's message view, clears the first button and then
 * calls showDialog. The one-button variant also labels and wires the second button afterwards.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;

public class MessageDialogs extends DialogHelper {

    /**
     * ダイアログにメッセージをセットします
     */
    protected static void setDialogMessage(String msg) {

        // When the shared dialog is null, the text is dropped silently instead of failing.
        if(dialog == null) {
            return;
        }

        // The layout in use must contain text_dialog_message; otherwise messageBox is null and
        // setText throws.
        TextView messageBox = (TextView) dialog.findViewById(R.id.text_dialog_message);
        messageBox.setText(msg);
    }

    /**
     * Shows the one-button layout. The second button gets the given label, and the callback
     * is attached after showDialog.
     */
    public static void showMessageWithButton(Context context, String messageBodyText, int buttonText, final DialogCallback callback) {

        showLayout(context, R.layout.dialog_msg_1btn);
        setDialogMessage(messageBodyText);
        clearFirstButton();
        showDialog(context);
        // buttonText is an int that is passed together with the context, not literal label text.
        setSecondButtonText(context, buttonText);
        setSecondButton(context, callback);
    }

    public static void showMessage(Context context, String messageBodyText) {
        // Unlike showMessageWithButton, this uses the darkdialog_msg layout and sets no second
        // button or callback.
        showLayout(context, R.layout.darkdialog_msg);
        setDialogMessage(messageBodyText);
        clearFirstButton();
        showDialog(context);
    }

    /**
     * The message alone, as showMessage shows it.
     */
    public static void show(Context context, String messageBodyText) {
        showMessage(context, messageBodyText);
    }
}
