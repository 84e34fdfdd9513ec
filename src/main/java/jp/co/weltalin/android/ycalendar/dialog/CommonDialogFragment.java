/*
 * Builds the older screens' confirm dialog by forwarding each setting to one
 * CustomDialogFragment.DialogBuilder and showing the built fragment; the request code is held
 * apart and handed over only when show builds the fragment.
 */
package jp.co.weltalin.android.ycalendar.dialog;

import androidx.fragment.app.FragmentManager;

import ui.dialog.CustomDialogFragment;

/**
 * The older screens' confirm dialog: a {@link CustomDialogFragment} built with a title, messages
 * and two buttons. The host activity gets the result through
 * {@link DialogHost.OnDialogResultListener} under the request code.
 */
public final class CommonDialogFragment {

    /**
     * No instances: the class only holds the Builder.
     */
    private CommonDialogFragment() {
    }

    public static class Builder {
        private final CustomDialogFragment.DialogBuilder builder = new CustomDialogFragment.DialogBuilder();
        /**
         * Stays 0 when setRequestCode is never called, and that 0 is then the request code the
         * result listener receives.
         */
        private int requestCode;

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMainMessageWithHtml(message, false);
            return this;
        }

        public Builder setSubMessage(String subMessage) {
            builder.setSubMessage(subMessage, false);
            return this;
        }

        public Builder setPositiveText(String text) {
            builder.setPositiveButtonText(text);
            return this;
        }

        public Builder setNegativeText(String text) {
            builder.setNegativeButtonText(text);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public CustomDialogFragment show(FragmentManager manager, String tag) {
            // The request code is read here, so setRequestCode can come anywhere in the chain
            // before show.
            final CustomDialogFragment fragment = builder.build(requestCode);
            fragment.showDialog(manager, tag);
            return fragment;
        }
    }
}
