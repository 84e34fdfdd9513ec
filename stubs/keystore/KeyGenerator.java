package keystore;

import android.content.Context;

/**
 * Stand-in for the login SDK's key store key generation. The stand-in keeps tokens in
 * app-private preferences and needs no key, so there is nothing to generate.
 */
public final class KeyGenerator {
    private KeyGenerator() {
    }

    public static void generate(Context context) {
    }
}
