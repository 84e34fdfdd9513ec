/*
 * Alert dialog with a progress bar and a message, inflated from a layout in onCreate. A message
 * set before the views exist is kept and applied during onCreate, so setMessage can be called
 * right after construction.
 */
package app.sso;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import jp.co.weltalin.cybevio.sdk.R;

public class ProgressDialog extends AlertDialog {

    private ProgressBar progressBar;
    private TextView messageView;
    private Context context;

    private CharSequence pendingMessage;

    ProgressDialog (Context context) {
        super(context);
        this.context = context;
    }

    public void setMessage (CharSequence message) {
        if (progressBar == null || messageView == null) {
            // The views are only found in onCreate; until then the latest message is buffered,
            // replacing any earlier one.
            pendingMessage = message;
        } else {
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.appsso_dialog_progress, null);
        progressBar = dialogView.findViewById(R.id.progress);
        messageView = dialogView.findViewById(R.id.message);
        // setView and the pending message come before super.onCreate so the AlertDialog installs
        // this view when it builds its content.
        setView(dialogView);

        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }
        super.onCreate(savedInstanceState);
    }
}
