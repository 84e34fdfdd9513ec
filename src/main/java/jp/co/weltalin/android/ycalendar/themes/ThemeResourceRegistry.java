/*
 * Maps eleven fixed theme names, "bundle1" through "bundle11", to records of twenty-one integer
 * values each. Callers go through getTheme, which builds the whole table on its first run and
 * afterwards only looks names up. The nested ThemeResources record is filled positionally by its
 * private constructor, so populateThemes is the only place records are made. The constructor's
 * parameter order differs from the field order, so a value's position in an entry's argument list,
 * not the order of the field declarations, decides which field receives it.
 */
package jp.co.weltalin.android.ycalendar.themes;

import java.util.HashMap;

/**
 * All theme resources information.
 */
public class ThemeResourceRegistry {
    /**
     * Null until the first getTheme call. After populateThemes it holds exactly the eleven entries
     * below, and nothing in this class adds or removes entries later.
     */
    private static HashMap<String, ThemeResources> themeMap;

    /**
     * Returns the record stored under themeName, or null when the name is not one of the eleven
     * keys. For example, "bundle12" or a null name returns null, because HashMap.get returns null
     * for absent keys.
     */
    public static ThemeResources getTheme(String themeName) {
        // The table is built only on the first lookup, so every caller must reach the map through
        // this method rather than through the field.
        if (null == themeMap) {
            populateThemes();
        }
        return themeMap.get(themeName);
    }

    /**
     * Assigns a fresh map and inserts every entry. Each argument list is read by the
     * ThemeResources constructor in parameter order, so values in the same position across entries
     * land in the same field.
     */
    private static void populateThemes() {
        themeMap = new HashMap<String, ThemeResources>();
        // Traced through the constructor: 2131230866 becomes backgroundRes, 2131230849 iconRes,
        // 2131100398 textColor, 2131230922 shadowRes, 2131100372 hoverRes, 2131231988 selectedRes
        // and 2131100384 accentColor. The seventh through tenth positions, all -1 here, feed
        // labelRes, accentIconRes, pressedRes and accentRes.
        themeMap.put(
                "bundle1",
                new ThemeResources(
                        2131230866,
                        -1,
                        2131230849,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        2131100398,
                        2131100418,
                        2131100407,
                        2131230922,
                        2131230933,
                        2131230886,
                        2131100372,
                        -1,
                        -1,
                        2131231988,
                        2131100384
                )
        );
        themeMap.put(
                "bundle2",
                new ThemeResources(
                        2131230867,
                        -1,
                        2131230850,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        2131100399,
                        2131100419,
                        2131100408,
                        2131230923,
                        2131230934,
                        2131230887,
                        2131100373,
                        -1,
                        -1,
                        2131231989,
                        2131100385
                )
        );
        themeMap.put(
                "bundle3",
                new ThemeResources(
                        2131230868,
                        -1,
                        2131230851,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        2131100400,
                        2131100420,
                        2131100409,
                        2131230924,
                        2131230935,
                        2131230888,
                        2131100374,
                        -1,
                        -1,
                        2131231993,
                        2131100386
                )
        );
        themeMap.put(
                "bundle4",
                new ThemeResources(
                        2131230869,
                        -1,
                        2131230852,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        2131100401,
                        2131100421,
                        2131100410,
                        2131230925,
                        2131230936,
                        2131230889,
                        2131100375,
                        -1,
                        -1,
                        2131231987,
                        2131100387
                )
        );
        themeMap.put(
                "bundle5",
                new ThemeResources(
                        2131230870,
                        -1,
                        2131230853,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        2131100402,
                        2131100422,
                        2131100411,
                        2131230926,
                        2131230937,
                        2131230890,
                        2131100376,
                        -1,
                        -1,
                        2131231986,
                        2131100388
                )
        );
        themeMap.put(
                "bundle6",
                new ThemeResources(
                        2131230871,
                        -1,
                        2131230854,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        2131100403,
                        2131100423,
                        2131100412,
                        2131230927,
                        2131230938,
                        2131230891,
                        2131100377,
                        -1,
                        -1,
                        2131231994,
                        2131100389
                )
        );
        // Unlike bundles one to six, this entry fills the eighth and tenth positions, giving
        // accentIconRes 2131230878 and accentRes 2131230880. It passes -1 in the eleventh
        // position, so its textColor is -1.
        themeMap.put(
                "bundle7",
                new ThemeResources(
                        2131230872,
                        -1,
                        2131230855,
                        -1,
                        -1,
                        -1,
                        -1,
                        2131230878,
                        -1,
                        2131230880,
                        -1,
                        2131100424,
                        2131100413,
                        2131230928,
                        2131230939,
                        2131230892,
                        2131100378,
                        -1,
                        -1,
                        2131231992,
                        2131100390
                )
        );
        // Sets the ninth position, pressedRes, to 2131100429 and the eighteenth, tintRes, to
        // 2131100396. bundle9 sets pressedRes the same way but leaves tintRes at -1.
        themeMap.put(
                "bundle8",
                new ThemeResources(
                        2131230873,
                        -1,
                        2131230856,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        2131100429,
                        -1,
                        2131100404,
                        2131100425,
                        2131100414,
                        2131230929,
                        2131230940,
                        2131230893,
                        2131100379,
                        2131100396,
                        -1,
                        2131231985,
                        2131100391
                )
        );
        themeMap.put(
                "bundle9",
                new ThemeResources(
                        2131230874,
                        -1,
                        2131230857,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        2131100430,
                        -1,
                        2131100405,
                        2131100426,
                        2131100415,
                        2131230930,
                        2131230941,
                        2131230894,
                        2131100380,
                        -1,
                        -1,
                        2131231990,
                        2131100392
                )
        );
        // Follows the bundle7 pattern: accentIconRes and accentRes are set, while textColor and
        // pressedRes get -1.
        themeMap.put(
                "bundle10",
                new ThemeResources(
                        2131230875,
                        -1,
                        2131230858,
                        -1,
                        -1,
                        -1,
                        -1,
                        2131230879,
                        -1,
                        2131230881,
                        -1,
                        2131100427,
                        2131100416,
                        2131230931,
                        2131230942,
                        2131230895,
                        2131100381,
                        -1,
                        -1,
                        2131231991,
                        2131100393
                )
        );
        // The only entry whose eighteenth and nineteenth positions are both set, giving tintRes
        // 2131100397 and disabledRes 2131100395.
        themeMap.put(
                "bundle11",
                new ThemeResources(
                        2131230876,
                        -1,
                        2131230859,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        -1,
                        2131100406,
                        2131100428,
                        2131100417,
                        2131230932,
                        2131230943,
                        2131230896,
                        2131100382,
                        2131100397,
                        2131100395,
                        2131231995,
                        2131100394
                )
        );
    }

    /**
     * Holds twenty-one public int fields with no behaviour. Instances come only from
     * populateThemes because the constructor is private, but any caller holding a record can still
     * overwrite its fields.
     */
    public static class ThemeResources {
        /**
         * Declaration order differs from constructor order. For example, shadowRes is the seventh
         * field but the fourteenth argument, and tintRes is the fifteenth field but the eighteenth
         * argument.
         */
        public int backgroundRes;
        /**
         * Receives the second argument, which is -1 in every entry. dividerRes, headerRes,
         * buttonRes and labelRes likewise get -1 from every entry.
         */
        public int overlayRes;
        public int iconRes;
        public int dividerRes;
        public int headerRes;
        public int buttonRes;
        public int shadowRes;
        public int labelRes;
        public int wallpaperRes;
        public int nameRes;
        public int selectedRes;
        public int hoverRes;
        public int disabledRes;
        public int pressedRes;
        public int tintRes;
        public int accentIconRes;
        public int accentRes;
        public int textColor;
        public int subTextColor;
        public int titleColor;
        public int accentColor;

        /**
         * Copies each argument into one field, one to one, without checks. A value passed in the
         * wrong position is stored silently in the wrong field.
         */
        private ThemeResources(
                int bg,
                int overlay,
                int icon,
                int dividerId,
                int headerId,
                int buttonId,
                int labelId,
                int accentIcon,
                int pressed,
                int accent,
                int textcolor,
                int subtextcolor,
                int titlecolor,
                int shadow,
                int wallPaper,
                int name,
                int hover,
                int tint,
                int disabled,
                int select,
                int accentColor
        ) {
            backgroundRes = bg;
            overlayRes = overlay;
            iconRes = icon;
            dividerRes = dividerId;
            headerRes = headerId;
            buttonRes = buttonId;
            labelRes = labelId;
            accentIconRes = accentIcon;
            pressedRes = pressed;
            accentRes = accent;
            // tintRes is filled from the eighteenth parameter, out of sequence with the
            // neighbouring assignments.
            tintRes = tint;
            textColor = textcolor;
            subTextColor = subtextcolor;
            titleColor = titlecolor;
            shadowRes = shadow;
            wallpaperRes = wallPaper;
            nameRes = name;
            hoverRes = hover;
            disabledRes = disabled;
            // selectedRes takes the twentieth argument. This is the position that differs in every
            // entry, e.g. 2131231988 for bundle1 and 2131231995 for bundle11.
            selectedRes = select;
            this.accentColor = accentColor;
        }
    }
}
