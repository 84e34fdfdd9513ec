/*
 * Masks a string by keeping its first characters and turning every later character into an
 * asterisk, and logs and returns StringDefaults.EMPTY when the input is bad.
 */
package u6;

import android.text.TextUtils;

public final class TextMasker {

  public static String maskText(String text) {
    return maskTextFrom(text, 5);
  }

  /**
   * start文字目以降を"*"で置き換える
   */
  public static String maskTextFrom(String text, int start) {
    if (TextUtils.isEmpty(text)) {
      AdLog.warn("Failed to mask text. text is empty.");
      return text;
    } else if (start < 0) {
      AdLog.error("Failed to mask text. start is negative.");
      return StringDefaults.EMPTY;
    } else if (text.length() < start) {
      AdLog.error("Failed to mask text. text length is shorter than start num");
      return StringDefaults.EMPTY;
    } else {
      // Example: "abcdefg" with start 5 becomes "abcde**". The regex "." does not match line
      // terminators, so newlines stay as they are.
      return text.substring(0, start) + text.substring(start).replaceAll(".", "*");
    }
  }

}
