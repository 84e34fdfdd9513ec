/*
 * Encrypts and decrypts byte arrays with AES/CBC under a key derived from a per-install UUID kept
 * in app-private storage. init calls initKey, which gets the UUID through getDeviceId and
 * getOrCreateUuid, strips its dashes and hashes it with KeyDigest into the AES key. The UUID is
 * cached in a static field shared by every instance. The IV goes through a second file: encrypt
 * writes it and decrypt reads it back. init must run before encrypt or decrypt, since both read
 * secretKey and appContext.
 */
package app.keystore;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class KeyStoreCipher implements SecureStorage {
    /**
     * Process-wide copy of the UUID string. Once getOrCreateUuid or createUuid sets it, later
     * calls skip the file.
     */
    private static String cachedUuid;
    private Context appContext;
    private SecretKeySpec secretKey;
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Synchronized on the class, so two threads entering here don't read and write the UUID file
     * at the same time.
     */
    private static synchronized String getDeviceId(Context context) {
        String storedId = getOrCreateUuid(context);
        // A stored value of unexpected length is replaced unless it still parses as a UUID
        if (storedId.length() != 36) {
            UUID uuid = null;
            try {
                uuid = UUID.fromString(storedId);
            } catch (Exception ignored) {
            }
            if (uuid == null) {
                storedId = createUuid(context);
            }
        }
        // Example: a stored 123e4567-e89b-12d3-a456-426614174000 comes back as the 32 hex chars
        // 123e4567e89b12d3a456426614174000.
        return storedId.replaceAll("-", "");
    }

    /**
     * Reads the UUID file on first use, or creates it with a fresh random UUID if it is absent.
     * File contents are taken as they are, so getDeviceId checks the value. IO errors are rethrown
     * unchecked.
     */
    static String getOrCreateUuid(Context context) {
        if (cachedUuid == null) {
            File file = new File(context.getFilesDir(), "__YLOCALKEYSTORE1__");
            try {
                if (!file.exists()) {
                    String uuid = UUID.randomUUID().toString();
                    writeFile(file, uuid.getBytes());
                    cachedUuid = uuid;
                } else {
                    cachedUuid = new String(readFile(file));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedUuid;
    }

    /**
     * appContext is replaced on every call, but the key is derived only on the first call. Later
     * init calls keep the same key even with another context.
     */
    private void initKey(Context context) {
        this.appContext = context;
        if (this.secretKey == null) {
            String deviceId = getDeviceId(context);
            this.secretKey = new SecretKeySpec(KeyDigest.digest(deviceId.getBytes()), "AES");
        }
        this.initialized.set(true);
    }

    /**
     * Reads the whole file into one array, with the length cast to int; an empty file gives an
     * empty array.
     */
    static byte[] readFile(File file) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) randomAccessFile.length()];
        randomAccessFile.readFully(bytes);
        randomAccessFile.close();
        return bytes;
    }

    /**
     * Overwrites the UUID file and the static cache whether or not a value exists. Any key derived
     * afterwards differs from one built from the old value.
     */
    static String createUuid(Context context) {
        File file = new File(context.getFilesDir(), "__YLOCALKEYSTORE1__");
        try {
            String uuid = UUID.randomUUID().toString();
            writeFile(file, uuid.getBytes());
            cachedUuid = uuid;
            return uuid;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void writeFile(File file, byte[] bytes) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        fileOutputStream.write(bytes);
        fileOutputStream.close();
    }

    /**
     * Returns the ciphertext, or null for null input or for any failure, which is only printed.
     * PKCS5 padding rounds up to the next multiple of 16 above the input length: 20 bytes give 32,
     * and 16 bytes also give 32.
     */
    @Override // app.keystore.SecureStorage
    public byte[] encrypt(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // No IV is passed, so the provider picks one and getIV reads it back.
            cipher.init(Cipher.ENCRYPT_MODE, this.secretKey);
            result = cipher.doFinal(data);
            // The IV is kept on disk so that decrypt can reuse it
            writeFile(new File(this.appContext.getFilesDir(), "__YLOCALKEYSTORE2__"), cipher.getIV());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decrypts with the IV stored by the most recent encrypt. Returns null for null input, a
     * missing IV file, a wrong key or bad padding.
     */
    @Override // app.keystore.SecureStorage
    public byte[] decrypt(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] iv = readFile(new File(this.appContext.getFilesDir(), "__YLOCALKEYSTORE2__"));
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, this.secretKey, ivParameterSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Always returns true; key setup has no failure result here.
     */
    @Override // app.keystore.SecureStorage
    public boolean init(Context context) {
        initKey(context);
        return true;
    }

    @Override // app.keystore.SecureStorage
    public boolean isInitialized() {
        return this.initialized.get();
    }
}
