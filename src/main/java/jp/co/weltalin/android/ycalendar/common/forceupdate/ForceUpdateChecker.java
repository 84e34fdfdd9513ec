package jp.co.weltalin.android.ycalendar.common.forceupdate;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import app.forceupdate.dialog.ForceUpdateDialogFragment;
import jp.co.weltalin.android.forceupdate.vo.UpdateInfo;

/**
 * The force-update check of the older month screen: the update info the force-update SDK
 * delivered ({@link #onUpdateInfo}) is shown in {@link ForceUpdateDialogFragment} over the
 * screen that started the check, when the screen's condition holds.
 */
public final class ForceUpdateChecker {

    /** Whether the update may be shown now. */
    public interface Condition {
        boolean test(UpdateInfo info);
    }

    private static WeakReference<FragmentActivity> host = new WeakReference<FragmentActivity>(null);
    private static UpdateInfo pending;

    private ForceUpdateChecker() {
    }

    public static void start(FragmentActivity activity) {
        host = new WeakReference<FragmentActivity>(activity);
    }

    /** The SDK's answer: an update to offer. */
    public static void onUpdateInfo(UpdateInfo info) {
        pending = info;
    }

    public static void check(Condition condition) {
        final FragmentActivity activity = host.get();
        final UpdateInfo info = pending;
        if (activity == null || info == null || !condition.test(info)) {
            return;
        }
        pending = null;
        ForceUpdateDialogFragment.newInstance(info).show(activity.getSupportFragmentManager(), "ForceUpdateDialogFragment");
    }
}
