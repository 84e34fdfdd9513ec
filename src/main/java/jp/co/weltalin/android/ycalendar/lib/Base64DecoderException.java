/*
 * Checked exception that can be created with or without a message.
 */
package jp.co.weltalin.android.ycalendar.lib;

public class Base64DecoderException extends Exception {

    public Base64DecoderException() {
        super();
    }

    public Base64DecoderException(String message) {
        super(message);
    }
}
