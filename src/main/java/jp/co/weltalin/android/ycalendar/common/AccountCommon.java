package jp.co.weltalin.android.ycalendar.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import jp.co.weltalin.android.ycalendar.R;

/** Dialogs the older account and import screens share. */
public final class AccountCommon {

    private AccountCommon() {
    }

    /** Starts the login of the older login screen: runs the screen's login step. */
    public static final class LoginLauncher {

        private LoginLauncher() {
        }

        public static void launch(final Activity activity, final Runnable login) {
            if (!activity.isFinishing()) {
                login.run();
            }
        }
    }

    /** The dialogs of the Coletto import (ColettoSettingsActivity). */
    public static final class ImportDialogs {

        /** The request code of the storage permission asked before an import. */
        public static final int REQUEST_STORAGE_PERMISSION = 301;

        private ImportDialogs() {
        }

        private static void show(final Activity activity, final String message) {
            if (activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.coletto_setting_title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }

        /** The import ran: how many schedules and diary entries were taken over. */
        public static void showImportResult(final Activity activity, final int scheduleCount, final int diaryCount) {
            show(activity, activity.getString(R.string.coletto_import_result, scheduleCount, diaryCount));
        }

        public static void showImportError(final Activity activity) {
            show(activity, activity.getString(R.string.coletto_import_error));
        }

        /** Coletto's backup is not readable yet: explains the storage permission, then asks it. */
        public static void showPermissionRationale(final Activity activity) {
            if (activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.coletto_setting_title)
                    .setMessage(R.string.coletto_import_permission_rationale)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_STORAGE_PERMISSION);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        /** No Coletto backup on this device: tells the user to make one in Coletto first. */
        public static void showImportConfirm(final Activity activity) {
            show(activity, activity.getString(R.string.coletto_import_not_found));
        }

        public static void showAlreadyImported(final Activity activity) {
            show(activity, activity.getString(R.string.coletto_import_already_done));
        }
    }
}
