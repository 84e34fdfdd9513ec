package app.keystore;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives AES key bytes from key material.
 */
final class KeyDigest {
    private KeyDigest() {
    }

    /**
     * The SHA-256 digest of the material: 32 bytes, an AES-256 key.
     */
    static byte[] digest(byte[] material) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(material);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
