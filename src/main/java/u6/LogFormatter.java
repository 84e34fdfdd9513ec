/*
 * Builds a log line from a shared prefix, a space, an SDK name, a slash and the message.
 */
package u6;

import android.text.TextUtils;

public final class LogFormatter {

    private static String prefix = "";

    /**
     * Example: prefix "P", sdkName "S" and message "m" give "P S/m".
     */
    private static String buildMessage(String message, String sdkName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(prefix);
        stringBuilder.append(" ");
        stringBuilder.append(sdkName);
        stringBuilder.append("/");
        stringBuilder.append(message);
        return stringBuilder.toString();
    }

    public static synchronized String formatMessage(String message, String sdkName) {

        // While prefix is empty, as it starts out, every call returns StringDefaults.EMPTY, which
        // is null.
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(message)) {
            return StringDefaults.EMPTY;
        }

        return buildMessage(message, sdkName);

    }
}
