package jp.co.weltalin.android.ycalendar.data;

import android.graphics.Color;

import app.stamp2.ColorPalette;

/** The palette index of a colour key ("#RRGGBB"): 1-based, -1 when not in the palette. */
public final class ColorHelper {

    private ColorHelper() {
    }

    public static int getColorIndex(String colorKey) {
        if (colorKey == null) {
            return -1;
        }
        try {
            final int color = Color.parseColor(colorKey);
            for (int i = 0; i < ColorPalette.PALETTE.length; i++) {
                if ((ColorPalette.PALETTE[i] & 0xFFFFFF) == (color & 0xFFFFFF)) {
                    return i + 1;
                }
            }
        } catch (IllegalArgumentException e) {
            // not a colour
        }
        return -1;
    }
}
