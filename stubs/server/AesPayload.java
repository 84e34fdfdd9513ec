package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wraps a payload the way the weather and fortune servers deliver their files: Base64 of a 16-byte
 * IV followed by AES/CBC/PKCS5 cipher text. The key is the 16 hex characters made by folding the
 * MD5 of a key seed into 8 bytes. The seed is an input of the stand-in (the test passes the one the
 * app is configured with); this class only encodes.
 */
public final class AesPayload {
    private AesPayload() {
    }

    public static byte[] wrap(byte[] plain, String keySeed) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyHex(keySeed).getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain);
            byte[] all = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(body, 0, all, iv.length, body.length);
            return Base64.getEncoder().encode(all);
        } catch (Exception e) {
            throw new IllegalStateException("cannot wrap payload", e);
        }
    }

    /**
     * MD5 of the seed, its 16 bytes summed pairwise into 8 (byte i into slot i % 8, 255 taken off
     * on overflow), written as lowercase hex.
     */
    static String keyHex(String seed) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(seed.getBytes());
        int[] keys = new int[8];
        for (int i = 0; i < md5.length; i++) {
            keys[i % 8] += md5[i] & 0xff;
            if (keys[i % 8] > 255) {
                keys[i % 8] -= 255;
            }
        }
        StringBuilder b = new StringBuilder();
        for (int k : keys) {
            b.append(String.format("%02x", k));
        }
        return b.toString();
    }
}
