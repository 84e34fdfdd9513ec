/*
 * Handler that shows or hides a progress dialog fragment in response to messages: what 1 shows it
 * with optional text, what 2 dismisses it. While paused, messages are copied into a queue and
 * replayed in arrival order on resume, so no fragment transaction runs while paused. A message has
 * no effect until an activity is set.
 */
package app.sso;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Vector;

public class ProgressHandler extends Handler {
    private FragmentActivity activity;
    private ProgressDialogFragment progressDialog;
    private boolean paused;

    private Vector<Message> pendingMessages = new Vector<Message>();

    private void showOrDismiss(Message message) {
        // Without a live activity the message is dropped, not queued.
        if (activity == null) {
            return;
        }

        if (activity.isDestroyed()) {
            return;
        }

        switch (message.what) {
            case 1:
                // A second show while one is visible is ignored, and the first text stays.
                if (progressDialog != null) {
                    return;
                }
                FragmentManager fragManager = activity.getSupportFragmentManager();
                FragmentTransaction ft;
                ft = fragManager.beginTransaction();

                Bundle arguments = new Bundle();
                // obj must be null or a String; null uses the default loading text.
                arguments.putString("Message",
                    message.obj != null ? (String)message.obj : "読み込み中...");

                progressDialog = ProgressDialogFragment.newInstance();
                progressDialog.setArguments(arguments);
                ft.add(progressDialog, "progress");
                // commit applies the transaction asynchronously, so the fragment appears after
                // this message has been handled.
                ft.commit();
                break;
            case 2:
                // After the activity is recreated the manager holds a restored copy under the tag.
                ProgressDialogFragment restored = (ProgressDialogFragment) activity
                    .getSupportFragmentManager().findFragmentByTag("progress");
                // Dismissing both covers a tracked reference that differs from the manager's copy;
                // dismissAllowingStateLoss avoids an exception if state was already saved.
                if (restored != null && restored != progressDialog) {
                    restored.dismissAllowingStateLoss();
                }
                if (progressDialog != null) {
                    progressDialog.dismissAllowingStateLoss();
                    progressDialog = null;
                }
                break;
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;

        // Replays in FIFO order; each replayed message still passes the activity checks in
        // showOrDismiss.
        while (pendingMessages.size() > 0) {
            Message m = pendingMessages.elementAt(0);
            pendingMessages.removeElementAt(0);
            showOrDismiss(m);
        }
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (paused) {
            // The looper recycles the incoming message after handleMessage returns, so a copy is
            // queued instead of the original.
            Message msgCopy = new Message();
            msgCopy.copyFrom(message);
            pendingMessages.add(msgCopy);
        } else {
            showOrDismiss(message);
        }
    }
}
