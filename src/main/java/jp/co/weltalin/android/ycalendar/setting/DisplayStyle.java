/*
 * Holds a lazily created singleton that turns the saved font-size number into a set of dimension
 * and layout resource IDs. The constructor reads the preference once into the static currentStyle
 * and fills a map with two StyleConfig entries, keyed by the style number as a string. Every
 * getter then reads the entry for currentStyle. Because all state is static, setCurrentStyle
 * switches the active entry for every caller at once. A currentStyle other than 0 or 1 has no map
 * entry, so getters that read a StyleConfig field throw a NullPointerException, while the label,
 * help and detail getters fall back to the small layouts.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.Context;

import java.util.HashMap;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.R;

public class DisplayStyle {
    private static DisplayStyle instance;

    /**
     * Keyed by String.valueOf of the style number, so every lookup must convert currentStyle the
     * same way; looking up with an Integer would return null.
     */
    private static HashMap<String, StyleConfig> styles;
    private static int largeStyleKey = 1;
    /**
     * Active style number, shared by all callers because it is static; set from the saved font
     * size on first use and replaced by setCurrentStyle.
     */
    private static int currentStyle;
    private static int smallStyleKey = 0;

    /**
     * Resource IDs and a column count for one style; the getters below read these public, mutable
     * fields by name.
     */
    public static class StyleConfig {
        public int columnCount;
        public int titleRes;
        public int subtitleRes;
        public int iconRes;
        public int textRes;
        public int altLayoutRes;
        public int layoutRes;
        public int marginRes;
        public int extraRes;

        private StyleConfig(int columnCount, int titleRes, int subtitleRes, int iconRes, int textRes,
                int altLayoutRes, int layoutRes, int marginRes, int extraRes) {
            this.columnCount = columnCount;
            this.titleRes = titleRes;
            this.subtitleRes = subtitleRes;
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.altLayoutRes = altLayoutRes;
            this.layoutRes = layoutRes;
            this.marginRes = marginRes;
            this.extraRes = extraRes;
        }
    }

    private DisplayStyle(Context context) {
        currentStyle = CalendarPreferences.getInstance(context).getFontSize();
        initStyles();
    }

    /**
     * The first call builds the instance with its Context. Later calls ignore their Context and
     * return the same object, so the preference is not read again.
     */
    public static DisplayStyle getInstance(Context context) {
        if (instance == null) {
            instance = new DisplayStyle(context);
        }
        return instance;
    }

    private void initStyles() {
        styles = new HashMap<>();
        // Arguments must follow the constructor order: column count, title, subtitle, icon, text,
        // alt layout, layout, margin, extra.
        styles.put(String.valueOf(smallStyleKey),
                new StyleConfig(9, R.dimen.font_size_small_title, R.dimen.font_size_small_subtitle,
                        R.dimen.font_size_small_icon, R.dimen.font_size_small_text,
                        R.dimen.calendar_height_sp, R.dimen.calendar_height_s,
                        R.dimen.right_padding_top_content_small, R.dimen.extra_height_s));
        styles.put(String.valueOf(largeStyleKey),
                new StyleConfig(11, R.dimen.font_size_large_title, R.dimen.font_size_large_subtitle,
                        R.dimen.font_size_large_icon, R.dimen.font_size_large_text,
                        R.dimen.calendar_height_lp, R.dimen.calendar_height_l,
                        R.dimen.right_padding_top_content_large, R.dimen.extra_height_l));
    }

    public int getIconRes() {
        return styles.get(String.valueOf(currentStyle)).iconRes;
    }

    public int getSubtitleRes() {
        return styles.get(String.valueOf(currentStyle)).subtitleRes;
    }

    public int getTitleRes() {
        return styles.get(String.valueOf(currentStyle)).titleRes;
    }

    public int getTextRes() {
        return styles.get(String.valueOf(currentStyle)).textRes;
    }

    public int getMarginRes() {
        return styles.get(String.valueOf(currentStyle)).marginRes;
    }

    public int getOnLabelRes() {
        // Only style 1 picks the large layout; 0 and any unknown value get the small one. Example:
        // with currentStyle 0 this returns on_label_s.
        return currentStyle == largeStyleKey ? R.layout.on_label_l : R.layout.on_label_s;
    }

    public int getOffLabelRes() {
        return currentStyle == largeStyleKey ? R.layout.off_label_l : R.layout.off_label_s;
    }

    public int getHelpRes() {
        return currentStyle == largeStyleKey ? R.layout.schedule_help_l : R.layout.schedule_help_s;
    }

    public int getDetailRes() {
        return currentStyle == largeStyleKey ? R.layout.schedule_detail_layout_l : R.layout.schedule_detail_layout_s;
    }

    /**
     * Mode 1 selects layoutRes and every other mode selects altLayoutRes. Example: style 1 with
     * mode 1 gives calendar_height_l, and style 1 with mode 0 gives calendar_height_lp.
     */
    public int getLayoutResFor(int mode) {
        return mode == 1
                ? styles.get(String.valueOf(currentStyle)).layoutRes
                : styles.get(String.valueOf(currentStyle)).altLayoutRes;
    }

    public int getExtraRes() {
        return styles.get(String.valueOf(currentStyle)).extraRes;
    }

    public int getColumnCount() {
        return styles.get(String.valueOf(currentStyle)).columnCount;
    }

    public boolean isLargeStyle() {
        return currentStyle == largeStyleKey;
    }

    /**
     * Takes effect at once for every getter; the value is not checked, so it needs to be 0 or 1 to
     * have a map entry.
     */
    public void setCurrentStyle(int style) {
        currentStyle = style;
    }
}
