package storage;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the login SDK's store of the accounts shared for single sign-on: the stand-in
 * keeps them with the signed-in accounts of {@link LoginStorage}.
 */
public final class AccountStorage {
    private AccountStorage() {
    }

    /** The key that opens the shared account list; the stand-in's list is not encrypted. */
    public static String getStoredKey(Context context) {
        return "";
    }

    /** Keeps the accounts the server confirmed; each must already be signed in here. */
    public static void saveAccounts(Context context, List<String> yids) {
        context.getApplicationContext().getSharedPreferences("cybevio_standin_accounts", Context.MODE_PRIVATE)
                .edit().putString("accounts", String.join("\n", yids)).apply();
    }
}
