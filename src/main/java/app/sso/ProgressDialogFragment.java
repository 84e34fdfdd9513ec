/*
 * Dialog fragment hosting one ProgressDialog, configured from its arguments with a message and a
 * cancelable flag that defaults to false; the dialog is reused while the fragment lives and
 * released in onDestroy.
 */
package app.sso;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {
    private ProgressDialog dialog = null;

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle prefs = getArguments();
        setCancelable(prefs.getBoolean("Cancelable", false));

        // A second call returns the existing dialog, though cancelability is still reapplied from
        // the arguments first.
        if (dialog != null) {
            return dialog;
        }
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(prefs.getString("Message"));
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog = null;
    }
}
