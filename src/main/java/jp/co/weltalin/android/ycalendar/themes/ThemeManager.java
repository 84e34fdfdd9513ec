/*
 * Resolves the colors, images and state-dependent drawables that style screens and widgets from
 * the selected theme. Nearly every lookup follows one chain: a ThemeResourceRegistry entry keyed
 * by the selected theme code wins, then a value read from the theme's "setting.json" through
 * ThemeManager2, then a bundled app resource. The selected code sits in a static field that the
 * lazily created singleton fills in reload(), and the static lookups call getInstance themselves
 * before reading it. Saving a theme writes through ThemeManager2 and then reloads, so later
 * lookups follow the new choice. Pressed-state selectors and tiled widget headers are built on top
 * of these lookups.
 */
package jp.co.weltalin.android.ycalendar.themes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.ui.TopCropImageView;

import app.schedule2.ScheduleManager;
import app.tracking.SensBeaconLogger;
import app.util.DebugLog;

public class ThemeManager {

    /**
     * Selection cached by reload() from ThemeManager2. The fields are static, so all callers share
     * them, and they hold these defaults only until the first instance is built.
     */
    private static String themeName = "";
    private static String themeVariant = "";
    private static int themeType = 11;

    /**
     * Singleton created on the first getInstance or initInstance call.
     */
    private static ThemeManager instance = null;
    /**
     * Application context used for all ThemeManager2 reads and writes, so an Activity passed to
     * getInstance is not retained.
     */
    private Context appContext = null;

    /**
     * Loads the stored selection at once, so the static fields are filled before getInstance hands
     * out the new instance.
     */
    private ThemeManager(final Context context) {
        appContext = context.getApplicationContext();
        reload();
    }

    /**
     * Logo image from the theme's "posDImage" setting, never tiled; null when the theme has none
     * or the bitmap cannot be loaded.
     */
    private static Drawable getPosDDrawable(final Context context) {
        return loadThemeBitmapDrawable(context, "posDImage", null);
    }

    public static int getAccentColor(final Context context) {
        return getAccentColor(context, 255);
    }

    /**
     * Accent color with the given alpha (0 to 255). A registry entry with labelRes set wins, then
     * the "accentcolor" setting, then the bundled navigation color. Example: a setting of "3366CC"
     * with alpha 26 gives that hue at about 10% opacity, the faint look used by
     * getFaintAccentDrawable.
     */
    public static int getAccentColor(final Context context, final int alpha) {
        final ThemeResourceRegistry.ThemeResources override = ThemeResourceRegistry.getTheme(ThemeManager.getInstance(context).getThemeName());
        if (override != null && override.labelRes != -1) {
            return withAlpha(ContextCompat.getColor(context, override.labelRes), alpha);
        }
        Integer customColor = findSettingColor(context, alpha, "accentcolor");
        return customColor != null
            ? withAlpha(customColor, alpha)
            : withAlpha(ContextCompat.getColor(context, R.color.ma_profile_navi_active), alpha);
    }

    /**
     * mutate() keeps the filter from spreading to other drawables loaded from the same resource.
     * SRC_ATOP keeps the drawable's shape and paints it in the accent color.
     */
    public static Drawable getTintedDrawable(final Context context, final int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable.mutate().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getAccentColor(context), BlendModeCompat.SRC_ATOP));
        return drawable;
    }

    /**
     * Secondary accent, falling back to the config index text color when neither the registry nor
     * the settings supply one.
     */
    public static int getAccentSubColor(final Context context) {
        Integer customColor = findAccentSubColor(context);
        return customColor != null ? customColor : ContextCompat.getColor(context, R.color.ma_config_index_text_color);
    }

    /**
     * Any registry entry wins here, and its nameRes is used as is; without one the
     * "accentsubcolor" setting is tried. Returning null lets each caller pick its own fallback,
     * which is the only difference between getAccentSubColor and getAccentSubColorFallback.
     */
    private static Integer findAccentSubColor(final Context context) {
        final ThemeResourceRegistry.ThemeResources override = ThemeResourceRegistry.getTheme(ThemeManager.getInstance(context).getThemeName());
        if (override != null) {
            return ContextCompat.getColor(context, override.nameRes);
        }

        Integer customColor = findSettingColor(context, 255, "accentsubcolor");
        if (customColor != null) {
            return customColor;
        }
        return null; // nothing found
    }

    /**
     * Opaque color that tints the fallback background in applyBackgroundDrawable: registry
     * disabledRes first, then the settings, then the bundled time-column text color.
     */
    private static int getBaseTextColor(final Context context) {
        final ThemeResourceRegistry.ThemeResources override = ThemeResourceRegistry.getTheme(ThemeManager.getInstance(context).getThemeName());
        if (override != null && override.disabledRes != -1) {
            return ScheduleManager.toOpaqueColor(ContextCompat.getColor(context, override.disabledRes));
        }
        Integer customColor = findSettingColor(context, 255, "");
        return customColor != null
            ? ScheduleManager.toOpaqueColor(customColor)
            : ScheduleManager.toOpaqueColor(ContextCompat.getColor(context, R.color.ma_text_array_time_col));
    }

    /**
     * Theme background image for applyBackgroundDrawable; null when none can be loaded.
     */
    private static Drawable getBackgroundDrawable(final Context context) {
        return loadThemeBitmapDrawable(context, "", "");
    }

    public static int getCellColor(final Context context) {
        return getCellColor(context, 255);
    }

    /**
     * When a registry entry exists but has no tintRes, the "cellcolor" setting is skipped and the
     * accent color is used. The setting is read only for themes without a registry entry. The last
     * fallback is getAccentColor with the same alpha.
     */
    public static int getCellColor(final Context context, final int alpha) {
        final ThemeResourceRegistry.ThemeResources override = ThemeResourceRegistry.getTheme(ThemeManager.getInstance(context).getThemeName());
        if (override != null) {
            if (override.tintRes != -1) return withAlpha(ContextCompat.getColor(context, override.tintRes), alpha);
        } else {
            Integer customColor = findSettingColor(context, alpha, "cellcolor");
            if (customColor != null) return withAlpha(customColor, alpha);
        }
        return getAccentColor(context, alpha);
    }

    /**
     * Same as getTintedDrawable but painted in the cell color.
     */
    public static Drawable getCellTintedDrawable(final Context context, final int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable.mutate().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getCellColor(context), BlendModeCompat.SRC_ATOP));
        return drawable;
    }

    /**
     * Reads a hex string under key from setting.json and turns it into a color with the given
     * alpha. The stored value has no leading '#', so "FF8800" becomes "#FF8800" before
     * Color.parseColor. Null, empty or unparsable values all give null, so callers fall back
     * without handling exceptions.
     */
    private static Integer findSettingColor(final Context context, final int alpha, final String key) {
        String hexColor = ThemeManager2.getInstance().getJsonString(context, "setting.json", key);
        if (hexColor == null || "".equals(hexColor)) {
            return null;
        }
        String strColor = "#"+hexColor;
        try {
            // parseColor also accepts eight-digit values, but withAlpha replaces whatever alpha
            // was stored.
            return withAlpha(Color.parseColor(strColor), alpha);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Accent-tinted button background, mutated so the tint stays on this instance;
     * setTouchFeedback uses it as the resting background.
     */
    public static Drawable getAccentIconDrawable(final Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.btn_accent_vector);
        if (drawable != null) {
            drawable.mutate().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getAccentColor(context), BlendModeCompat.SRC_ATOP));
        }
        return drawable;
    }

    /**
     * Same vector with accent alpha 26, the touched look in setTouchFeedback.
     */
    public static Drawable getFaintAccentDrawable(final Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.btn_accent_vector);
        if (drawable != null) {
            drawable.mutate().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getAccentColor(context, 26), BlendModeCompat.SRC_ATOP));
        }
        return drawable;
    }

    /**
     * Loads the bitmap whose URI is stored under key in setting.json and wraps it for the current
     * resources. Returns null whenever ThemeManager2 returns no bitmap. When repeatKey is given
     * and its value is exactly "1", the drawable tiles in both directions. Any other value, or a
     * null repeatKey, leaves it untiled.
     */
    private static BitmapDrawable loadThemeBitmapDrawable(final Context context, final String key, final String repeatKey) {
        String imageUri = ThemeManager2.getInstance().getJsonString(context, "setting.json", key);
        Bitmap bm = ThemeManager2.getInstance().getBitmap(context, imageUri);
        if (bm == null) return null;

        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bm);
        if (repeatKey != null) {
            String posBRepeat = ThemeManager2.getInstance().getJsonString(context, "setting.json", repeatKey);
            if (posBRepeat != null && posBRepeat.equals("1")) {
                // mutate() on a BitmapDrawable returns the same object, so the tile mode set here
                // is on the drawable returned below.
                BitmapDrawable drawable = (BitmapDrawable)bitmapDrawable.mutate();
                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
        return bitmapDrawable;
    }

    /**
     * Band B background. A registry iconRes or the bundled default is always tiled, while a theme
     * image is tiled only when its "posBRepeat" flag is "1". The registry resource and the default
     * must be bitmap resources, since both are cast to BitmapDrawable.
     */
    public static Drawable getPosBDrawable(final Context context) {
        final ThemeResourceRegistry.ThemeResources override = ThemeResourceRegistry.getTheme(ThemeManager.getInstance(context).getThemeName());
        if (override != null) {
            BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(context, override.iconRes);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            return drawable;
        } else {
            BitmapDrawable bitmapDrawable = loadThemeBitmapDrawable(context, "posBImage", "posBRepeat");
            if (bitmapDrawable != null) {
                return bitmapDrawable;
            }
            BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_posb_default);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            return drawable;
        }
    }

    /**
     * Opaque band A color, which applyPosABackground uses when no drawable is available: registry
     * overlayRes, then the "posAColor" setting, then the bundled text color.
     */
    public static int getPosAColor(final Context context) {
        final ThemeResourceRegistry.ThemeResources override = ThemeResourceRegistry.getTheme(ThemeManager.getInstance(context).getThemeName());
        if (override != null && override.overlayRes != -1) {
            return ScheduleManager.toOpaqueColor(ContextCompat.getColor(context, override.overlayRes));
        }
        Integer customColor = findSettingColor(context, 255, "posAColor");
        return customColor != null
            ? ScheduleManager.toOpaqueColor(customColor)
            : ScheduleManager.toOpaqueColor(ContextCompat.getColor(context, R.color.ma_text_array_time_col));
    }

    /**
     * Resolved like getPosBDrawable: a tiled registry backgroundRes, else "posAImage" with its
     * "posARepeat" flag, else the tiled bundled default. createTiledBitmap casts the result and
     * reads its bitmap.
     */
    public static Drawable getPosADrawable(final Context context) {
        final ThemeResourceRegistry.ThemeResources override = ThemeResourceRegistry.getTheme(ThemeManager.getInstance(context).getThemeName());
        if (override != null) {
            BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(context, override.backgroundRes);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            return drawable;
        } else {
            BitmapDrawable bitmapDrawable = loadThemeBitmapDrawable(context, "posAImage", "posARepeat");
            if (bitmapDrawable != null) {
                return bitmapDrawable;
            }
            BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_posa_default);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            return drawable;
        }
    }

    /**
     * Returns the theme image under drawableKey if one loads. Otherwise the fallback resource
     * becomes a selector tinted with the menu icon and accent colors. That resource must decode as
     * a bitmap.
     */
    public static Drawable getDrawableOrFallback(final Context context, final String drawableKey,
                                                 final int resIdForFallback) {
        BitmapDrawable bitmapDrawable = loadThemeBitmapDrawable(context, drawableKey, null);
        return (bitmapDrawable != null) ? bitmapDrawable : createIconStateDrawable(context, resIdForFallback);
    }

    /**
     * Image for applyPosCImage from "posCImage", untiled; null if absent.
     */
    private static Drawable getPosCDrawable(final Context context) {
        return loadThemeBitmapDrawable(context, "posCImage", null);
    }

    /**
     * Normal state of the add button: registry dividerRes first, then the "posZPlusImage" theme
     * image, then the bundled vector. Any exception while loading the theme image is logged as an
     * event carrying the current theme code and then swallowed. The theme and registry results are
     * mutated before going into the selector.
     */
    private static Drawable getPlusDrawable(final Context context) {
        final ThemeResourceRegistry.ThemeResources override = ThemeResourceRegistry.getTheme(ThemeManager.getInstance(context).getThemeName());
        if (override != null && override.dividerRes != -1) {
            return ContextCompat.getDrawable(context, override.dividerRes).mutate();
        } else {
            try {
                Drawable drawable = loadThemeBitmapDrawable(context, "posZPlusImage", null);
                if (drawable != null) {
                    return drawable.mutate();
                }
            } catch (Exception exception) {
                SensBeaconLogger.logEventWithParam(context, "2080376974", "err", "normalAdd", ThemeManager2.getInstance().getCurrentCode());
            }
            return ContextCompat.getDrawable(context, R.drawable.schedule_plus_vertor);
        }
    }

    /**
     * Opaque band E color from registry accentColor, the "posEColor" setting, or the bundled
     * dialog header color. applyPosEBackground uses it when no band E drawable exists.
     */
    private static int getPosEColor(final Context context) {
        final ThemeResourceRegistry.ThemeResources override = ThemeResourceRegistry.getTheme(ThemeManager.getInstance(context).getThemeName());
        if (override != null && override.accentColor != -1) {
            return ScheduleManager.toOpaqueColor(ContextCompat.getColor(context, override.accentColor));
        }
        Integer customColor = findSettingColor(context, 255, "posEColor");
        return customColor != null
            ? ScheduleManager.toOpaqueColor(customColor)
            : ScheduleManager.toOpaqueColor(ContextCompat.getColor(context, R.color.ma_dialog_header_color));
    }

    /**
     * Band E has no bundled image. Without a registry accentRes and without a loadable
     * "posEImage", the result is null, and applyPosEBackground then falls back to getPosEColor.
     */
    private static Drawable getPosEDrawable(final Context context) {
        final ThemeResourceRegistry.ThemeResources override = ThemeResourceRegistry.getTheme(ThemeManager.getInstance(context).getThemeName());
        if (override != null && override.accentRes != -1) {
            BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(context, override.accentRes);
            if (drawable != null) {
                drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
            return drawable;
        } else {
            return loadThemeBitmapDrawable(context, "posEImage", "posERepeat");
        }
    }

    /**
     * Pressed counterpart of getPlusDrawable, trying headerRes, "posZPlusPressImage" and the
     * bundled pressed vector in the same order.
     */
    private static Drawable getPlusPressDrawable(final Context context) {
        final ThemeResourceRegistry.ThemeResources override = ThemeResourceRegistry.getTheme(ThemeManager.getInstance(context).getThemeName());
        if (override != null && override.headerRes != -1) {
            return ContextCompat.getDrawable(context, override.headerRes).mutate();
        } else {
            try {
                Drawable drawable = loadThemeBitmapDrawable(context, "posZPlusPressImage", null);
                if (drawable != null) {
                    return drawable.mutate();
                }
            } catch (Exception exception) {
                SensBeaconLogger.logEventWithParam(context, "2080376974", "err", "themePressAdd", ThemeManager2.getInstance().getCurrentCode());
            }
            return ContextCompat.getDrawable(context, R.drawable.schedule_pluspress_vertor);
        }
    }

    /**
     * Solid strip filled with the "widgetColor" setting; null when the setting is missing or
     * unparsable. The width argument is used as the pixel width as is, and the height is the
     * widget header dimension in pixels.
     */
    private static BitmapDrawable createWidgetBackground(final Context context, final int widthDp) {
        Integer customColor = findSettingColor(context, 255, "widgetColor");
        if (customColor == null) return null;

        final int width = widthDp;
        final int height = context.getResources().getDimensionPixelSize(R.dimen.widget_header_height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(customColor);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * True when the selected code has a registry entry or the theme's "posZPlusImage" loads.
     * Otherwise, including when loading throws, it logs an error event with the current theme code
     * and returns false.
     */
    public static boolean isThemeAvailable(final Context context) {
        try {
            if (ThemeResourceRegistry.getTheme(ThemeManager.getInstance(context).getThemeName()) != null) {
                return true;
            }
            if (loadThemeBitmapDrawable(context, "posZPlusImage", null) != null) {
                return true;
            }
        } catch (Exception exception) {
            DebugLog.warnWithThrowable(ThemeManager.class.getSimpleName(), "", exception);
        }
        SensBeaconLogger.logEventWithParam(context, "2080376974", "errdlg", "checkTheme", ThemeManager2.getInstance().getCurrentCode());
        return false;
    }

    /**
     * Same lookup as getAccentSubColor but falls back to the time-column text color.
     */
    public static int getAccentSubColorFallback(final Context context) {
        Integer customColor = findAccentSubColor(context);
        return customColor != null ? customColor :ContextCompat.getColor(context, R.color.ma_text_array_time_col);
    }

    /**
     * A BitmapDrawable yields its own backing bitmap, not a copy. Other drawables are rendered at
     * their intrinsic size into a new ARGB bitmap, so a drawable without an intrinsic size (-1)
     * makes createBitmap throw.
     */
    public static Bitmap toBitmap(final Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap.Config config;
            config = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Builds the widget header bitmap for a view viewWidthDp wide; zero or negative widths give
     * null. A "widgetColor" setting yields a solid strip, and otherwise band A's bitmap is used.
     * Themes without a registry entry get that bitmap scaled to cover, cropped and returned at
     * once. Registry themes and solid strips go on to the horizontal tiling below.
     */
    public static Bitmap createTiledBitmap(final Context context, int viewWidthDp) {
        final float density;

        if (viewWidthDp <= 0) return null;
        BitmapDrawable bitmapDrawable = createWidgetBackground(context, viewWidthDp);
        if (bitmapDrawable == null) {
            // Each return path in getPosADrawable yields a BitmapDrawable variable, so this cast
            // holds.
            bitmapDrawable = (BitmapDrawable) getPosADrawable(context);
            if (!hasThemeEntry(context)) {
                Bitmap bm = bitmapDrawable.getBitmap();
                // An empty or missing bitmap yields a 1x1 white placeholder, so the scale factors
                // below never divide by zero.
                if (bm == null || bm.getWidth() < 1 || bm.getHeight() < 1) {
                    bm = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bm);
                    canvas.drawColor(Color.WHITE);
                    return bm;
                }
                density = context.getResources().getDisplayMetrics().density;
                float viewWidth = viewWidthDp * density;
                int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.widget_header_height);
                float scaleX = viewWidth / bm.getWidth();
                float scaleY = (float) imageHeight / bm.getHeight();
                // The larger factor lets the image cover both the view width and the header
                // height, and the bitmap is only ever enlarged. Example: density 2 and viewWidthDp
                // 180 give 360px. With a 100px header and a 200x40 bitmap, scaleX 1.8 and scaleY
                // 2.5 pick 2.5, giving 500x100, later cropped to 360x100.
                float scale = scaleX > scaleY ? scaleX : scaleY;
                if (scale > 1.0f) {
                    bm = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * scale),
                                                       (int) (bm.getHeight() * scale), true);
                }
                // Crops from the top-left corner, clamped to the bitmap so createBitmap never
                // reads past its edges when the image is smaller than the view.
                int cropWidth = viewWidth > bm.getWidth() ? bm.getWidth() : (int) viewWidth;
                int cropHeight = imageHeight > bm.getHeight() ? bm.getHeight() : imageHeight;
                return Bitmap.createBitmap(bm, 0, 0, cropWidth, cropHeight);
            } else {
                Bitmap bm = bitmapDrawable.getBitmap();
                if (bm != null) {
                    int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.widget_header_height);
                    // Registry images are only scaled up to reach the header height, keeping their
                    // aspect ratio; width is covered by tiling.
                    float scaleY = (float) imageHeight / bm.getHeight();
                    if (scaleY  > 1.0f) {
                        bm = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * scaleY),

                                                           (int) (bm.getHeight() * scaleY), true);

                        bitmapDrawable = new BitmapDrawable(context.getResources(), bm);
                        bitmapDrawable.getBitmap().setDensity(context.getResources().getDisplayMetrics().densityDpi);
                    }
                }
            }
        } else {
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }

        density = context.getResources().getDisplayMetrics().density;

        Bitmap bm = bitmapDrawable.getBitmap();
        // Returns the bundled band A bitmap at its own size, not widened to the view.
        if (bm == null || bm.getWidth() < 1 || bm.getHeight() < 1) { // default drawable
            bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_posa_default);
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            return bitmapDrawable.getBitmap();
        }
        final Rect bmSrcRect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        final int imageHeight = context.getResources().getDimensionPixelSize(R.dimen.widget_header_height);
        final int imageWidth = (int) (viewWidthDp * density);
        // The tile count is the width divided by the tile width, rounded up. Example: a 360px view
        // with 100px tiles gives 3 remainder 60, so 4 tiles at x = 0, 100, 200 and 300, the last
        // clipped by the canvas edge.
        int totalTiles = imageWidth / bitmapDrawable.getBitmap().getWidth();
        if ((imageWidth % bitmapDrawable.getBitmap().getWidth()) > 0) {
            totalTiles++;
        }
        // build a bitmap from multiple tiles (one bitmap)
        Bitmap newBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        // source bitmap - fixed
        // destination rect offset - variable
        Rect bmDstRect = new Rect(0, 0, bmSrcRect.right, bmSrcRect.bottom); // dstRect
        for (int index = 1; index <= totalTiles; index++) {
            canvas.drawBitmap(bm, bmSrcRect, bmDstRect, null);
            // After drawing, the rectangle moves to the start of the next tile; offsetTo keeps its
            // size.
            bmDstRect.offsetTo(bmSrcRect.right * index, 0); // x, y
        }
        return newBitmap;
    }

    /**
     * Decides whether applyLogoImage shows the band D image: false for a null code and for the
     * four listed codes, true for any other code.
     */
    private static boolean shouldShowPosDImage(final Context context) {
        String themeCode = getInstance(context).getThemeName();
        if (themeCode == null) return false;
        switch (themeCode) {
            case "sumisumi":
            case "sagawa":
            case "pawapuro":
            case "kensakutoenjin": return false;
        }
        return true;
    }

    /**
     * Creates the singleton once. Later calls, even with another context, keep the first instance.
     */
    public static void initInstance(final Context context) {
        if (instance == null) instance = new ThemeManager(context);
    }

    /**
     * StateListDrawable uses the first entry whose states all match, so pressed and focused must
     * precede enabled. The negated enabled entry covers disabled views.
     */
    public static StateListDrawable createPlusButtonState(final Context context) {
        Drawable normal = ThemeManager.getPlusDrawable(context);
        Drawable press = ThemeManager.getPlusPressDrawable(context);
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, press);
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, press);
        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, normal);
        return stateDrawable;
    }

    /**
     * True only for the code saved by applyDefaultTheme.
     */
    public static boolean isBundleTheme(final Context context) {
        String themeCode = ThemeManager.getInstance(context).getThemeName();
        return themeCode.equals("bundle11");
    }

    /**
     * Keeps the hue, saturation and value of the color returned by ScheduleManager.toOpaqueColor
     * and sets the given alpha, so an alpha of 128 gives a half-transparent version of that color.
     */
    public static int withAlpha(final int hueColor, final int alpha) {
        final int color = ScheduleManager.toOpaqueColor(hueColor);
        final float[] items = new float[3];
        Color.colorToHSV(color, items);
        return Color.HSVToColor(alpha, items); // note: set alpha only
    }

    /**
     * True when the selected code has a registry entry; createTiledBitmap uses this to choose
     * between cropping and tiling.
     */
    public static boolean hasThemeEntry(final Context context) {
        String themeCode = ThemeManager.getInstance(context).getThemeName();
        return ThemeResourceRegistry.getTheme(themeCode) != null;
    }

    /**
     * Draws a bitmap resource twice with SRC_IN, so only its shape survives. The normal copy is
     * painted in iconColor, and the pressed and focused copy in iconColor at half its alpha (255
     * gives 127). drawableId must decode with BitmapFactory; a vector resource decodes to null and
     * fails at getWidth.
     */
    public static StateListDrawable createTintedStateDrawable(final Context context,
                                                              final int drawableId, final int iconColor) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableId);
        Bitmap bmNormal = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas normalCanvas = new Canvas(bmNormal);
        Paint normalPaint = new Paint();
        normalPaint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        normalCanvas.drawBitmap(source, 0, 0, normalPaint);
        Bitmap bmPress = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas pressedCanvas = new Canvas(bmPress);
        Paint pressedPaint = new Paint();
        pressedPaint.setColorFilter(new PorterDuffColorFilter(withAlpha(iconColor, Color.alpha(iconColor)/2), PorterDuff.Mode.SRC_IN));
        pressedCanvas.drawBitmap(source, 0, 0, pressedPaint);
        BitmapDrawable normal = new BitmapDrawable(context.getResources(), bmNormal);
        BitmapDrawable press = new BitmapDrawable(context.getResources(), bmPress);
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, press);
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, press);
        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, normal);
        return stateDrawable;
    }

    /**
     * Pressed views get normalColor at half its alpha by integer division (255 becomes 127);
     * enabled views get normalColor itself.
     */
    public static ColorStateList createPressedColorStateList(final int normalColor) {
        return new ColorStateList(new int[][] {new int[] {android.R.attr.state_pressed}, new int[] {android.R.attr.state_enabled}},
                                  new int[] {withAlpha(normalColor, Color.alpha(normalColor)/2), normalColor});
    }

    /**
     * Callback for setTouchFeedback, fired when a short touch is released.
     */
    public interface OnTapListener {
        void onTap(View v);
    }

    /**
     * Shows the accent background, dims it on ACTION_DOWN and restores it on release. Move events
     * are counted: more than 25 restore the background early, and a release after 25 or more moves
     * does not call the listener. Returning true for down, move and up keeps the view's own touch
     * handling from running for them. Other actions, such as cancel, return false and leave the
     * background as is. A null view or context makes this a no-op, and listener must be non-null.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setTouchFeedback(final Context context, final View targetView, final OnTapListener listener) {
        if (targetView == null || context == null) return ;
        targetView.setBackground(getAccentIconDrawable(context));
        targetView.setOnTouchListener(new View.OnTouchListener() {
                // Move count for the current gesture, held per listener so each view counts
                // separately.
                int tapCount = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tapCount = 0;
                        targetView.setBackground(getFaintAccentDrawable(context));
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (++tapCount > 25) {
                            targetView.setBackground(getAccentIconDrawable(context));
                        }
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        targetView.setBackground(getAccentIconDrawable(context));
                        if (tapCount < 25) listener.onTap(v);
                        tapCount = 0;
                        return true;
                    }
                    return false;
                }
            });
    }

    /**
     * Accent when checked, the schedule time color when unchecked.
     */
    public static ColorStateList getCheckedColorStateList(final Context context) {
        final int uncolor = ContextCompat.getColor(context, R.color.ma_schedule_time_color);
        return new ColorStateList(new int[][] {new int[] {android.R.attr.state_checked},
                                               new int[] {-android.R.attr.state_checked}},
                                  new int[] {getAccentColor(context), uncolor});
    }

    /**
     * Shows the band D theme image unless shouldShowPosDImage rejects the theme code. A rejected
     * code, or a theme without that image, clears the view's image.
     */
    public static void applyLogoImage(final Context context, final ImageView logoImageView) {
        if (logoImageView == null) return ;
        logoImageView.setImageDrawable(shouldShowPosDImage(context) ? getPosDDrawable(context) : null);
    }

    /**
     * Accent when pressed, uncolor when enabled.
     */
    public static ColorStateList createAccentColorStateList(final Context context, final int uncolor) {
        return new ColorStateList(new int[][] {new int[] {android.R.attr.state_pressed}, new int[] {android.R.attr.state_enabled}},
                                  new int[] {getAccentColor(context), uncolor});
    }

    /**
     * Uses the theme background image when one loads; otherwise the pale indicator is mutated and
     * tinted with getBaseTextColor. If that resource is also missing, the view's background is
     * left unchanged.
     */
    public static void applyBackgroundDrawable(final Context context, final View view) {
        if (view == null) return ;
        Drawable drawable = getBackgroundDrawable(context);
        if (drawable != null) {
            view.setBackground(drawable);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_indicator_pale);
            if (drawable != null) {
                drawable.mutate().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getBaseTextColor(context), BlendModeCompat.SRC_ATOP));
                view.setBackground(drawable);
            }
        }
    }

    /**
     * Same two-bitmap selector as createTintedStateDrawable. The normal copy uses the fixed
     * navigation pressed color, and the pressed and focused copy uses the accent color.
     */
    public static StateListDrawable createTwoToneStateDrawable(final Context context, final int drawableId) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableId);
        Bitmap bmNormal = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas normalCanvas = new Canvas(bmNormal);
        Paint normalPaint = new Paint();
        normalPaint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.theme_navi_pressed_color),
                          PorterDuff.Mode.SRC_IN));
        normalCanvas.drawBitmap(source, 0, 0, normalPaint);

        Bitmap bmPress = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas pressedCanvas = new Canvas(bmPress);
        Paint pressedPaint = new Paint();
        pressedPaint.setColorFilter(new PorterDuffColorFilter(getAccentColor(context), PorterDuff.Mode.SRC_IN));
        pressedCanvas.drawBitmap(source, 0, 0, pressedPaint);

        BitmapDrawable normal = new BitmapDrawable(context.getResources(), bmNormal);
        BitmapDrawable press = new BitmapDrawable(context.getResources(), bmPress);
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, press);
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, press);
        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, normal);
        return stateDrawable;
    }

    /**
     * Sets the band A image, or the band A color if getPosADrawable returns null.
     */
    public static void applyPosABackground(final Context context, final View view) {
        if (view == null) return ;
        Drawable drawable = getPosADrawable(context);
        if (drawable != null) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundColor(getPosAColor(context));
        }
    }

    /**
     * Rounded 5dp rectangles with a 1dp outline, accent when selected and the cell stroke color
     * otherwise. The empty state set matches every state, so it must stay last. Example: density 3
     * gives 15px corners and a 3px stroke.
     */
    public static StateListDrawable createSelectedBorderDrawable(final Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        final GradientDrawable selected = new GradientDrawable();
        selected.setShape(GradientDrawable.RECTANGLE);
        selected.setCornerRadius(5 * density);
        selected.setStroke((int)(1 * density), getAccentColor(context));

        final GradientDrawable unselected = new GradientDrawable();
        unselected.setShape(GradientDrawable.RECTANGLE);
        unselected.setCornerRadius(5 * density);
        unselected.setStroke((int)(1 * density), ContextCompat.getColor(context, R.color.ma_schedule_cell_round_stroke));

        final StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[]{}, unselected);
        return states;
    }

    /**
     * Recolors a selector resource's children in place through its constant state. The resource
     * must be a StateListDrawable whose first three children are GradientDrawables. All three get
     * a widget_tab_selected-wide stroke in the menu icon color, and children 0 and 2 are also
     * filled with it while child 1 keeps its fill. With a null constant state, the selector comes
     * back unchanged.
     */
    private static Drawable tintStateDrawable(final Context context, final int drawableId) {
        StateListDrawable tempSelector = (StateListDrawable)ContextCompat.getDrawable(context, drawableId);
        DrawableContainer.DrawableContainerState containerState = (DrawableContainer.DrawableContainerState)tempSelector.getConstantState();
        if (containerState != null) {
            Drawable[] children = containerState.getChildren();
            for (int i = 0; i<3; i++) {
                GradientDrawable gradientDrawable = (GradientDrawable)children[i];
                gradientDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.widget_tab_selected), getMenuIconColor(context));
                if (i == 2 || i == 0) {
                    gradientDrawable.setColor(getMenuIconColor(context));
                }
            }
        }
        return tempSelector;
    }

    /**
     * The bundle theme uses a fixed literal color instead of the cell color.
     */
    public static int getBundleCellColor(final Context context) {
        return isBundleTheme(context) ? Color.parseColor("#936DFC") : getCellColor(context);
    }

    /**
     * A null image from getPosCDrawable clears the view when the theme has no band C image.
     */
    public static void applyPosCImage(final Context context, final TopCropImageView imageView) {
        if (imageView == null) return ;
        imageView.setImageDrawable(getPosCDrawable(context));
    }

    /**
     * Toggle-on selector recolored by tintStateDrawable.
     */
    public static Drawable getToggleOnDrawable(final Context context) {
        return tintStateDrawable(context, R.drawable.schedule_toggle_on);
    }

    /**
     * Sets the band E image, or the band E color when none exists.
     */
    public static void applyPosEBackground(final Context context, final View view) {
        if (view == null) return ;
        Drawable drawable = getPosEDrawable(context);
        if (drawable != null) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundColor(getPosEColor(context));
        }
    }

    /**
     * Always fully opaque: registry tintRes (the field getCellColor also reads), then the
     * "menuiconcolor" setting, then the time-column text color.
     */
    public static int getMenuIconColor(final Context context) {
        final ThemeResourceRegistry.ThemeResources override = ThemeResourceRegistry.getTheme(ThemeManager.getInstance(context).getThemeName());
        if (override != null && override.tintRes != -1) {
            return withAlpha(ContextCompat.getColor(context, override.tintRes), 255);
        }
        Integer customColor = findSettingColor(context, 255, "menuiconcolor");
        return customColor != null
            ? withAlpha(customColor, 255)
            : withAlpha(ContextCompat.getColor(context, R.color.ma_text_array_time_col), 255);
    }

    /**
     * Both entries get the given alpha: accent when pressed, menu icon color when enabled.
     */
    public static ColorStateList createTwoToneColorStateList(final Context context, final int alpha) {
        return new ColorStateList(new int[][] {new int[] {android.R.attr.state_pressed}, new int[] {android.R.attr.state_enabled}},
                                  new int[] {withAlpha(getAccentColor(context), alpha), withAlpha(getMenuIconColor(context), alpha)});
    }

    /**
     * Two-bitmap selector in the menu icon color normally and the accent color when pressed or
     * focused; getDrawableOrFallback uses it. drawableId must be a bitmap resource.
     */
    public static StateListDrawable createIconStateDrawable(final Context context,
                                                            final int drawableId) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableId);
        Bitmap bmNormal = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas normalCanvas = new Canvas(bmNormal);
        Paint normalPaint = new Paint();
        normalPaint.setColorFilter(new PorterDuffColorFilter(getMenuIconColor(context), PorterDuff.Mode.SRC_IN));
        normalCanvas.drawBitmap(source, 0, 0, normalPaint);

        Bitmap bmPress = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas pressedCanvas = new Canvas(bmPress);
        Paint pressedPaint = new Paint();
        pressedPaint.setColorFilter(new PorterDuffColorFilter(getAccentColor(context), PorterDuff.Mode.SRC_IN));
        pressedCanvas.drawBitmap(source, 0, 0, pressedPaint);

        BitmapDrawable normal = new BitmapDrawable(context.getResources(), bmNormal);
        BitmapDrawable press = new BitmapDrawable(context.getResources(), bmPress);
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, press);
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, press);
        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, normal);
        return stateDrawable;
    }

    /**
     * Single copy of a bitmap resource painted in the menu icon color, keeping only the source's
     * alpha shape.
     */
    public static Bitmap tintBitmap(final Context context, final int drawableId) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableId);
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas origin = new Canvas(bitmap);
        Paint mask = new Paint();
        mask.setColorFilter(new PorterDuffColorFilter(getMenuIconColor(context), PorterDuff.Mode.SRC_IN));
        origin.drawBitmap(source, 0, 0, mask);
        return bitmap;
    }

    /**
     * Like tintBitmap with a color the caller chooses; with SRC_IN, that color's alpha scales the
     * shape's alpha.
     */
    public static Bitmap tintBitmapWithColor(final Context context, final int drawableId,
                                             final int iconColor) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawableId);
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return bitmap;
    }

    /**
     * The static lookups call this, so the first call with any context creates the instance and
     * reads the stored theme.
     */
    public static ThemeManager getInstance(final Context context) {
        initInstance(context);
        return instance;
    }

    /**
     * Accent when selected, the schedule add color otherwise.
     */
    public static ColorStateList getSelectedColorSelector(final Context context) {
        final int unselected = ContextCompat.getColor(context, R.color.ma_time_schedule_add_color);
        return new ColorStateList(new int[][] {new int[] {android.R.attr.state_selected},
                                               new int[] {-android.R.attr.state_selected}},
                                  new int[] {getAccentColor(context), unselected});
    }

    public static Drawable getToggleOffDrawable(final Context context) {
        return tintStateDrawable(context, R.drawable.schedule_toggle_off);
    }

    /**
     * Radii arrays hold x and y pairs for the top-left, top-right, bottom-right and bottom-left
     * corners, the order GradientDrawable.setCornerRadii expects.
     */
    private static float[] zeroCornerRadii() {
        return new float[] {0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * 5dp on both left corners; density 2 gives 10px.
     */
    private static float[] leftCornerRadii(final Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        return new float[] {5 * density, 5 * density, 0, 0, 0, 0, 5 * density, 5 * density};
    }

    private static float[] rightCornerRadii(final Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        return new float[] {0, 0, 5 * density, 5 * density, 5 * density, 5 * density, 0, 0};
    }

    // cornerParts = 1: left, 2: right, other: no rounded corners
    public static StateListDrawable createCornerStateDrawable(final Context context,
                                                              final int cornerParts) {
        // The selected shape is filled with the accent color. The unselected shape gets only the
        // same corners, with no color or stroke set.
        final GradientDrawable selected = new GradientDrawable();
        selected.setShape(GradientDrawable.RECTANGLE);
        if (cornerParts == 1) {
            selected.setCornerRadii(leftCornerRadii(context));
        } else if (cornerParts == 2) {
            selected.setCornerRadii(rightCornerRadii(context));
        } else {
            selected.setCornerRadii(zeroCornerRadii());
        }
        selected.setColor(getAccentColor(context));

        final GradientDrawable unselected = new GradientDrawable();
        unselected.setShape(GradientDrawable.RECTANGLE);
        if (cornerParts == 1) {
            unselected.setCornerRadii(leftCornerRadii(context));
        } else if (cornerParts == 2) {
            unselected.setCornerRadii(rightCornerRadii(context));
        } else {
            unselected.setCornerRadii(zeroCornerRadii());
        }
        final StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        states.addState(new int[]{-android.R.attr.state_selected}, unselected);
        return states;
    }

    /**
     * Returns the static code from the last reload, shared by all callers.
     */
    public String getThemeName() {
        return themeName;
    }

    /**
     * Saves the bundle default code with bid 11, an empty name and a fixed title; the save
     * triggers a reload.
     */
    public void applyDefaultTheme() {
        saveTheme("bundle11", "", 11, "\u30db\u30ef\u30a4\u30c8");
    }

    /**
     * Same as saveThemeSetting with settingInfo "0".
     */
    public void saveTheme(final String code, final String name, final int bid, final String title) {
        saveThemeSetting(code, name, bid, title, "0");
    }

    /**
     * Persists the choice through ThemeManager2, then reloads so the static fields, and the
     * lookups after this, follow the new theme.
     */
    public void saveThemeSetting(final String code, final String name, final int bid,
                                 final String title, final String settingInfo) {
        ThemeManager2.getInstance().saveSelectedTheme(appContext, code, name, bid, title, settingInfo);
        reload();
    }

    /**
     * Re-reads code, bid and name from ThemeManager2. A bid of -1 triggers restoreSelectedTheme,
     * and if that fails the default theme is saved, which calls reload again. Any other bid clears
     * ThemeManager2's cache instead. A null code at the end also saves the default.
     */
    public void reload() {
        themeName = ThemeManager2.getInstance().getSelectedCode(appContext);
        themeType = ThemeManager2.getInstance().getSelectedBid(appContext);
        themeVariant = ThemeManager2.getInstance().getSelectedName(appContext);

        if (themeType == -1 ) {
            if (!ThemeManager2.getInstance().restoreSelectedTheme(appContext)) {
                applyDefaultTheme();
            }
        } else {
            ThemeManager2.getInstance().clearCache();
        }

        if (themeName == null) {
            applyDefaultTheme();
        }
    }
}
