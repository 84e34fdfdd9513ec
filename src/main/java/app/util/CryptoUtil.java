/*
 * Decrypts Base64 data that carries an AES/CBC initialization vector in its first 16 bytes,
 * followed by the ciphertext. The key is derived by folding an MD5 digest into a 16-character hex
 * string. decryptBase64Aes is the entry point: it Base64-decodes, splits off the IV and hands both
 * to decryptAes, which builds the key through md5KeyHex. Every failure is logged and turned into a
 * null result instead of an exception.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.weltalin.android.ycalendar.lib.Base64DecoderException;

public class CryptoUtil {

    private static byte[] decryptAes(byte[] encrypt, byte[] iv) {
        if (iv == null || encrypt == null) {
            return null;
        }

        byte[] decrypt;

        Cipher cipher;
        try {
            // The key bytes are the characters of the 16-character hex string from md5KeyHex,
            // which gives a 16-byte AES-128 key; the seed is hashed again on every call.
            SecretKeySpec key = new SecretKeySpec(md5KeyHex("YOUR_AES_KEY_SEED").getBytes(), "AES");

            IvParameterSpec paramSpec = new IvParameterSpec(iv);
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
            // doFinal strips the PKCS5 padding; a wrong key or corrupted data usually surfaces as
            // BadPaddingException and yields null.
            decrypt = cipher.doFinal(encrypt);
        } catch (NoSuchAlgorithmException e) {
            DebugLog.warnWithThrowable("AESCoder", "", e);
            return null;
        } catch (NoSuchPaddingException e) {
            DebugLog.warnWithThrowable("AESCoder", "", e);
            return null;
        } catch (InvalidKeyException e) {
            DebugLog.warnWithThrowable("AESCoder", "", e);
            return null;
        } catch (IllegalBlockSizeException e) {
            DebugLog.warnWithThrowable("AESCoder", "", e);
            return null;
        } catch (BadPaddingException e) {
            DebugLog.warnWithThrowable("AESCoder", "", e);
            return null;
        } catch (InvalidAlgorithmParameterException e) {
            DebugLog.warnWithThrowable("AESCoder", "", e);
            return null;
        } catch (Exception e) {
            DebugLog.warnWithThrowable("AESCoder", "", e);
            return null;
        }

        return decrypt;
    }

    /**
     * 暗号化のキーを生成する。
     */
    public static String md5KeyHex(String keyStr) {
        String md5KeyStr = "";

        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(keyStr.getBytes());

            byte[] md5Result = md5.digest();
            int[] keys = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
            // MD5 gives 16 bytes, so each of the 8 slots receives exactly two bytes, i and i+8,
            // added as unsigned values (-16 becomes 240).
            for (int i = 0; i < md5Result.length; i++) {
                int byteValue = md5Result[i];
                keys[i % 8] = keys[i % 8] + ((byteValue < 0) ? byteValue + 0x100 : byteValue);
                // Wraps the sum back into 0..255 by subtracting 255; e.g. 240+32 = 272 becomes 17,
                // written as "11", so every slot fits in two hex digits.
                if (keys[i % 8] > 255) {
                    keys[i % 8] = keys[i % 8] - 255;
                }
            }

            for (int i = 0; i < 8; i++) {
                // On success the result is always 16 lowercase hex characters. A null keyStr
                // throws NullPointerException, which is not caught here.
                md5KeyStr += String.format("%02x", keys[i]);
            }
        } catch (NoSuchAlgorithmException e) {
            DebugLog.warnWithThrowable("AESCoder", "", e);
            return null;
        }

        return md5KeyStr;
    }

    public static byte[] decryptBase64Aes(byte[] encrpyt) {
        byte[] decrypt;
        byte[] iv = null;

        try {
            encrpyt = Base64Util.decode(encrpyt);
        } catch (Base64DecoderException e) {
            DebugLog.warnWithThrowable("AESCoder", "", e);
            return null;
        } catch (NullPointerException e) {
            DebugLog.warnWithThrowable("AESCoder", "", e);
            return null;
        }

        // From here encrpyt holds the raw decoded bytes; the parameter is reused for each stage.
        InputStream in = new ByteArrayInputStream(encrpyt);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[16];
        int len;
        int count = 0;

        try {
            while (true) {
                // ByteArrayInputStream fills up to 16 bytes per read, so the first chunk is the
                // first 16 bytes of the decoded data, or fewer if the data is shorter.
                len = in.read(buffer);
                if(len < 0){
                    break;
                }
                bout.write(buffer, 0, len);

                // 初回のみIVの取得
                if (count == 0) {
                    // The first chunk becomes the IV and the buffer is reset, so the rest of the
                    // loop collects only ciphertext; e.g. 48 decoded bytes give a 16-byte IV and
                    // 32 bytes of ciphertext.
                    iv = bout.toByteArray();
                    bout = new ByteArrayOutputStream();
                    count++;
                }
            }

            encrpyt = bout.toByteArray();
        } catch (IOException e) {
            DebugLog.warnWithThrowable("AESCoder", "", e);
        } catch (NullPointerException e) {
            DebugLog.warnWithThrowable("AESCoder", "", e);
        }

        // If the decoded data was empty, iv is still null and decryptAes returns null; an IV
        // shorter than 16 bytes makes cipher.init fail, which also ends in null.
        decrypt = decryptAes(encrpyt, iv);

        return decrypt;
    }
}
