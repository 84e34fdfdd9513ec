package app.keystore;

import android.content.Context;

import keystore.KeyStore2;

/**
 * The developer KeyStore tools' view of the database key kept by {@link KeyStore2}: read it,
 * delete it, or replace it with a new one.
 */
public final class KeyStoreHelper {

    private final KeyStore2 keyStore;

    private KeyStoreHelper(KeyStore2 keyStore) {
        this.keyStore = keyStore;
    }

    public static KeyStoreHelper getInstance(Context context) {
        return new KeyStoreHelper(KeyStore2.getInstance(context));
    }

    /** The stored key; a missing key is made first. */
    public byte[] getKey() {
        return keyStore.getKey();
    }

    /** Deletes the stored key; the next read makes a new one. */
    public static void deleteKey(Context context) {
        KeyStore2.getInstance(context).reset(context);
    }

    /** Deletes the stored key and makes a new one at once. */
    public void regenerateKey(Context context) {
        keyStore.reset(context);
        keyStore.getKey();
    }
}
