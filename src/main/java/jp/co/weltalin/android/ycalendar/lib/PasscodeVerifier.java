package jp.co.weltalin.android.ycalendar.lib;

import android.content.Context;

import app.settings.AppPreferences;

/**
 * Checks a passcode typed on the keypad against the one stored by the passcode settings
 * ("settings_pass_code"), as numbers: "0123" typed matches "123" stored and the other way round.
 * No stored passcode matches nothing.
 */
public final class PasscodeVerifier {

    private PasscodeVerifier() {
    }

    public static boolean verify(final Context context, final int code) {
        final String stored = AppPreferences.getInstance(context).getString("settings_pass_code", "");
        if (stored == null || stored.isEmpty()) {
            return false;
        }
        try {
            return Integer.parseInt(stored, 10) == code;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
