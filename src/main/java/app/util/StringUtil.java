/*
 * String helpers: an MD5 hex digest, line-break replacement, and a trim that also treats control
 * characters, the no-break space and the ideographic space as blanks. For null input every method
 * returns null except md5, which returns an empty string.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文字列に関するUtilクラス
 */
public class StringUtil {
    private static final String LOG_TAG = StringUtil.class.getSimpleName();

    public static String md5(String str) {
        String md5Hex = "";

        if (str != null) {
            try {
                // Both the input and its hash are written to the debug log.
                DebugLog.info(LOG_TAG, "str:" + str);
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(str.getBytes());

                byte[] digest = md5.digest();
                int[] unsignedBytes = new int[digest.length];
                StringBuilder sb =  new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    unsignedBytes[i] = digest[i] & 0xff;

                    // Pads single-digit values so each byte becomes two hex characters; e.g. 0x0a
                    // becomes "0a", and the full result is 32 lowercase characters.
                    if (unsignedBytes[i] <= 0xf) {
                        sb.append("0");
                    }

                    sb.append(Integer.toHexString(unsignedBytes[i]));
                }

                md5Hex = sb.toString();
                DebugLog.info(LOG_TAG, "md5:" + md5Hex);
            }
            catch (NoSuchAlgorithmException e){
                // If the MD5 algorithm is missing, the stack trace is printed and the empty string
                // is returned.
                e.printStackTrace();
            }
        }
        return md5Hex;
    }

    /**
     * 改行コードをすべてスぺースに置換する
     *
     * @param description 前処理
     * @return 改行コードが除かれたString
     */
    public static String replaceNewlinesWithSpace(String description) {
        if (description != null) {
            // Each character is replaced separately, so a CRLF pair becomes two spaces.
            return description.replaceAll("\r", " ").replaceAll("\n", " ");
        }
        return null;
    }

    /**
     * CRをLFに置換する
     * @param string 文字列
     * @return CRをLFにした文字列
     */
    public static String normalizeCarriageReturns(String string) {
        if(string != null){
            // A CRLF pair becomes two LFs, so "a\r\nb" turns into "a\n\nb".
            return string.replaceAll("\r", "\n");
        }
        return null;
    }

    /**
     * 対象文字列(stringパラメータ)の前後の空白を, 制御文字・ノーブレークスペース・全角空白も含めて削除する.
     *
     * @param string 対象文字列
     * @return 空白削除後の文字列 空白の場合は空白のまま
     */
    public static String trimWhitespace(String string) {
        if (string == null || string.length() == 0) {
            return string;
        }

        int len = string.length();
        char[] chars = string.toCharArray();
        int startIndex, endIndex;
        // startIndex stops at the first non-blank character, or at len if every character is
        // blank.
        for (startIndex = 0; startIndex < len; startIndex++) {
            if (!isWhitespace(chars[startIndex])) {
                break;
            }
        }

        for (endIndex = len; endIndex > startIndex; endIndex--) {
            if (!isWhitespace(chars[endIndex - 1])) {
                break;
            }
        }

        // When nothing needs trimming, the original instance is returned unchanged.
        if (startIndex > 0 || endIndex < string.length()) {
            string = string.substring(startIndex, endIndex);
        }

        return string;
    }

    /**
     * 空白・制御文字・ノーブレークスペース・全角空白を空白とみなす.
     * @return 空白とみなす文字の場合はtrue, そうでない場合はfalse
     */
    private static boolean isWhitespace(char ctrl) {
        switch (ctrl) {
            case ' ':           // ASCII
            case '\u00A0':      // Latin1
            case '\u3000':      // 全角空白
                return true;
            default:
                // Any char with a code up to 32 counts as blank, which covers tab, CR, LF and the
                // other C0 control characters; code 127 does not.
                return ctrl <= 32;
        }
    }
}
