/*
 * Decodes Base64 text into raw bytes, and optionally into a Bitmap, returning null instead of
 * throwing when the text is not valid Base64.
 */
package u6;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class Base64Bitmaps {

    public static Bitmap decodeBase64Bitmap(String string) {
        byte[] data = decodeBase64(string);
        if (data == null) {
            return null;
        }
        // BitmapFactory also returns null when the bytes are not a decodable image, so callers
        // must handle null from either step.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static byte[] decodeBase64(String string) {
        try {
            return android.util.Base64.decode(string, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            AdLog.warnWithCause("Failed to decode string to Base64 byte[]", e);
            return null;
        }
    }

}
