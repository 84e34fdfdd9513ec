package app.keystore;

import android.content.Context;

/**
 * A byte cipher bound to this install: {@link #init} must run before {@link #encrypt} and
 * {@link #decrypt}; both return null for null input or on failure.
 */
public interface SecureStorage {
    boolean init(Context context);

    boolean isInitialized();

    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
