package keystore;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import app.keystore.KeyStoreCipher;
import app.keystore.SecureStorage;
import app.util.DebugLog;

/**
 * Holds the key of the encrypted sync database. The key is 64 random hex characters, kept in the
 * app files dir encrypted by the install-bound {@link KeyStoreCipher}; it is made on first use.
 */
public final class KeyStore2 {
    private static final String TAG = "KeyStore2";
    private static final String KEY_FILE = "__YLOCALKEYSTORE3__";

    private static KeyStore2 instance;

    private final Context appContext;
    private final SecureStorage storage = new KeyStoreCipher();

    private KeyStore2(Context context) {
        this.appContext = context.getApplicationContext();
        storage.init(appContext);
    }

    public static synchronized KeyStore2 getInstance(Context context) {
        if (instance == null) {
            instance = new KeyStore2(context);
        }
        return instance;
    }

    /**
     * Called at app start: makes sure a key exists, so the database can be opened later.
     */
    public static void initialize(Context context) {
        getInstance(context).getKey();
    }

    /**
     * The database key as ASCII bytes. A missing key is made and stored first.
     */
    public synchronized byte[] getKey() {
        byte[] key = readKey();
        if (key == null) {
            key = createKey();
        }
        return key;
    }

    /**
     * Makes the stored key readable again: a key that can still be decrypted is kept; one that
     * can't (its cipher files were lost) is replaced by a new key.
     */
    public synchronized void restore(Context context) throws IOException {
        if (readKey() == null) {
            createKey();
        }
    }

    /**
     * Deletes the stored key; the next {@link #getKey} makes a new key.
     */
    public synchronized void reset(Context context) {
        new File(appContext.getFilesDir(), KEY_FILE).delete();
    }

    private byte[] readKey() {
        File file = new File(appContext.getFilesDir(), KEY_FILE);
        if (!file.exists()) {
            return null;
        }
        try {
            byte[] stored = Base64.decode(new String(readAll(file), StandardCharsets.US_ASCII), Base64.NO_WRAP);
            return storage.decrypt(stored);
        } catch (Exception e) {
            DebugLog.logThrowable(TAG, "failed to read the key", e);
            return null;
        }
    }

    private byte[] createKey() {
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        StringBuilder hex = new StringBuilder(64);
        for (byte b : random) {
            hex.append(String.format("%02x", b & 0xff));
        }
        byte[] key = hex.toString().getBytes(StandardCharsets.US_ASCII);
        byte[] encrypted = storage.encrypt(key);
        if (encrypted == null) {
            throw new IllegalStateException("failed to encrypt the key");
        }
        try {
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(appContext.getFilesDir(), KEY_FILE))) {
                out.write(Base64.encodeToString(encrypted, Base64.NO_WRAP).getBytes(StandardCharsets.US_ASCII));
            }
        } catch (IOException e) {
            throw new IllegalStateException("failed to store the key", e);
        }
        return key;
    }

    private static byte[] readAll(File file) throws IOException {
        try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return bytes;
        }
    }
}
