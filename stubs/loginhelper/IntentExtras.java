package loginhelper;

import android.content.Intent;

/** Stand-in for the login SDK's intent extra helper. */
public final class IntentExtras {
    private IntentExtras() {
    }

    public static void putRequestCode(Intent intent, int requestCode) {
        intent.putExtra("jp.co.weltalin.cybevio.EXTRA_REQUEST_CODE", requestCode);
    }
}
