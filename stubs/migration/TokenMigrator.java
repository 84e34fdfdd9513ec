package migration;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import storage.LoginStorage;

/**
 * Stand-in for the login SDK's token format migration. The stand-in stores tokens only in the
 * current format, so a stored account is always up to date.
 */
public final class TokenMigrator {
    private TokenMigrator() {
    }

    public static boolean isAvailable(Context context, String yid) {
        return LoginStorage.getInstance().getTokenForYid(context, yid) != null;
    }

    public static boolean areTokensUpdated(Context context, List<String> yids) {
        return true;
    }

    public static List<String> getOutdatedYids(Context context, List<String> yids) {
        return new ArrayList<>();
    }

    public static boolean needsUpdate(Context context, List<String> yids) {
        return !yids.isEmpty();
    }

    public static void updateTokens(Context context) {
    }
}
