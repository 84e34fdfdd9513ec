package account;

import java.util.List;

/** Stand-in for the login SDK's account list helper. */
public final class AccountListUtil {
    private AccountListUtil() {
    }

    public static boolean contains(List<String> yids, String yid) {
        if (yids == null || yid == null) return false;
        for (String y : yids) {
            if (yid.equalsIgnoreCase(y)) return true;
        }
        return false;
    }
}
