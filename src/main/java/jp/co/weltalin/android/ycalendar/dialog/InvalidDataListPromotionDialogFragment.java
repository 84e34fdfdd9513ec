/*
 * Shows the refused-schedule count with a never-show checkbox and reports the user's choice to the
 * host activity. The Builder stores the request code and count as fragment arguments,
 * onCreateDialog reads them, and each button as well as a cancel goes through deliver, which packs
 * the checkbox state into the result bundle.
 */
package jp.co.weltalin.android.ycalendar.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import jp.co.weltalin.android.ycalendar.R;
import ui.dialog.BaseDialogFragment;

/**
 * Tells how many schedules the server refused and offers the invalid data list. The host gets
 * RESULT_OK (open the list) or RESULT_CANCELED under the request code, with
 * "extra_key_never_show" set when the user asked not to see it again.
 */
public class InvalidDataListPromotionDialogFragment extends DialogFragment {

    private static final String ARG_REQUEST_CODE = "request_code";
    private static final String ARG_COUNT = "count";

    /**
     * Kept so onCancel, which gets no view, can read the checkbox; it is null until onCreateDialog
     * has run, and then the never-show flag counts as false.
     */
    private CheckBox neverShowBox;

    public static class Builder {
        /**
         * Arguments rather than fields, so the request code and count survive the fragment being
         * recreated.
         */
        public InvalidDataListPromotionDialogFragment build(int requestCode, long count) {
            final InvalidDataListPromotionDialogFragment fragment = new InvalidDataListPromotionDialogFragment();
            final Bundle args = new Bundle();
            args.putInt(ARG_REQUEST_CODE, requestCode);
            args.putLong(ARG_COUNT, count);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CheckBox neverShow = new CheckBox(requireContext());
        neverShow.setText(R.string.main_invalid_data_promotion_never);
        neverShowBox = neverShow;
        // The count is passed to the format string as an int, e.g. a stored 3L becomes 3.
        return new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.main_invalid_data_promotion_message, (int) requireArguments().getLong(ARG_COUNT)))
                .setView(neverShow)
                .setPositiveButton(R.string.label_ok, (d, w) -> deliver(Activity.RESULT_OK, neverShow.isChecked()))
                .setNegativeButton(R.string.label_cancel, (d, w) -> deliver(Activity.RESULT_CANCELED, neverShow.isChecked()))
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or outside tap ends here instead of at a button, and is reported as
        // RESULT_CANCELED.
        deliver(Activity.RESULT_CANCELED, neverShowBox != null && neverShowBox.isChecked());
    }

    private void deliver(int resultCode, boolean neverShow) {
        // The result is sent only when the hosting activity implements the listener; otherwise it
        // is dropped without error.
        if (getActivity() instanceof BaseDialogFragment.ResultListener) {
            final Bundle data = new Bundle();
            data.putBoolean("extra_key_never_show", neverShow);
            ((BaseDialogFragment.ResultListener) getActivity())
                    .onDialogResult(requireArguments().getInt(ARG_REQUEST_CODE), resultCode, data);
        }
    }
}
