package app.util;

import android.util.Base64;

import jp.co.weltalin.android.ycalendar.lib.Base64DecoderException;

/**
 * Standard Base64 (RFC 2045 alphabet, line breaks allowed) through android.util.Base64, with the
 * checked exception its callers catch.
 */
public final class Base64Util {
    private Base64Util() {
    }

    /**
     * @throws Base64DecoderException when the input is not valid Base64
     */
    public static byte[] decode(byte[] source) throws Base64DecoderException {
        try {
            return Base64.decode(source, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
