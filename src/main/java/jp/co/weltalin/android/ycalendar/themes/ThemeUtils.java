/*
 * Gives the older screens static getters for theme colours and drawables and helpers that style
 * views, most of them forwarding straight to a ThemeManager static. Several names share one
 * source: getThemeColor, getActiveColor, getLineColor and getSelectedTextColor all return the
 * accent colour. The class holds no state. ThemeDialogs extends it, so its statics are reached
 * under that name as well.
 */
package jp.co.weltalin.android.ycalendar.themes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.co.weltalin.android.ycalendar.ui.TopCropImageView;

/**
 * Theme helpers of the older screens (lock, passcode, alarm, reminder, main and settings). Each
 * one resolves its colour or image through {@link ThemeManager}, which reads the selected theme.
 */
public class ThemeUtils {

    /**
     * Protected, not private, so ThemeDialogs can extend the class; every member is static, so
     * there is nothing to create an instance for.
     */
    protected ThemeUtils() {
    }

    /**
     * Returns the ThemeManager itself, for callers that need the manager directly.
     */
    public static ThemeManager getInstance(final Context context) {
        return ThemeManager.getInstance(context);
    }

    public static boolean isThemeAvailable(final Context context) {
        return ThemeManager.isThemeAvailable(context);
    }

    public static int applyAlpha(final int color, final int alpha) {
        return ThemeManager.withAlpha(color, alpha);
    }

    // ---- colours

    public static int getThemeColor(final Context context) {
        // getThemeColor, getActiveColor, getLineColor and getSelectedTextColor all return this
        // accent colour, so giving one a new colour means splitting it from the others.
        return ThemeManager.getAccentColor(context);
    }

    public static int getActiveColor(final Context context) {
        return ThemeManager.getAccentColor(context);
    }

    public static int getInactiveColor(final Context context) {
        // The inactive colour is the accent sub colour, the counterpart of getActiveColor.
        return ThemeManager.getAccentSubColor(context);
    }

    public static int getInputFilledColor(final Context context) {
        // Filled and empty input colours go through the active and inactive getters, so they
        // follow any change made there.
        return getActiveColor(context);
    }

    public static int getInputEmptyColor(final Context context) {
        return getInactiveColor(context);
    }

    public static int getTextColor(final Context context) {
        // Plain text, unselected text and toolbar icons share the menu icon colour.
        return ThemeManager.getMenuIconColor(context);
    }

    public static int getLineColor(final Context context) {
        return ThemeManager.getAccentColor(context);
    }

    public static int getSelectedTextColor(final Context context) {
        return ThemeManager.getAccentColor(context);
    }

    public static int getUnselectedTextColor(final Context context) {
        return ThemeManager.getMenuIconColor(context);
    }

    public static int getToolbarTextColor(final Context context, final int alpha) {
        // Toolbar text is the menu icon colour with the caller's alpha applied by
        // ThemeManager.withAlpha.
        return ThemeManager.withAlpha(ThemeManager.getMenuIconColor(context), alpha);
    }

    // ---- drawables

    public static Drawable getThemedDrawable(final Context context, final int drawableId) {
        // getThemedDrawable and getTintedDrawable make the same call under two names.
        return ThemeManager.getTintedDrawable(context, drawableId);
    }

    public static Drawable getTintedDrawable(final Context context, final int drawableId) {
        return ThemeManager.getTintedDrawable(context, drawableId);
    }

    /**
     * A toolbar icon in the theme's menu icon colour.
     */
    public static Drawable getToolbarIcon(final Context context, final int drawableId) {
        // A null drawable is returned untinted.
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            // mutate gives this drawable its own state, so the colour filter does not tint other
            // drawables loaded from the same resource, such as the same icon shown elsewhere in
            // its normal colour.
            drawable = drawable.mutate();
            // SRC_ATOP keeps the icon's transparent areas and paints its visible pixels in the
            // menu icon colour.
            drawable.setColorFilter(ThemeManager.getMenuIconColor(context), PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    public static Drawable getDrawableByKey(final Context context, final String key, final int fallbackId) {
        return ThemeManager.getDrawableOrFallback(context, key, fallbackId);
    }

    public static Drawable getBackgroundDrawable(final Context context) {
        // getBackgroundDrawable, getKeypadBackground and applyListBackground all use
        // getPosBDrawable, so a change there reaches all three.
        return ThemeManager.getPosBDrawable(context);
    }

    public static Drawable getKeypadBackground(final Context context) {
        return ThemeManager.getPosBDrawable(context);
    }

    public static Drawable getFooterBackground(final Context context) {
        // The footer uses the same getPosADrawable source whose background applyCardListBackground
        // puts on card lists.
        return ThemeManager.getPosADrawable(context);
    }

    public static Drawable getAddButtonBackground(final Context context) {
        return ThemeManager.createPlusButtonState(context);
    }

    /**
     * The stamp tab is the left half of the stamp/history switch.
     */
    public static Drawable getSelectedStampBackground(final Context context) {
        // Only the number passed to createCornerStateDrawable differs from getHistoryBackground.
        return ThemeManager.createCornerStateDrawable(context, 1);
    }

    /**
     * The history tab is the right half of the stamp/history switch.
     */
    public static Drawable getHistoryBackground(final Context context) {
        return ThemeManager.createCornerStateDrawable(context, 2);
    }

    // ---- views

    public static void applyTheme(final Context context, final View view) {
        // This overload sets only the background; the TextView overload below sets a text colour
        // and tap feedback instead.
        ThemeManager.applyBackgroundDrawable(context, view);
    }

    /**
     * A themed text link that runs the listener on a tap.
     */
    public static void applyTheme(final Context context, final TextView textView,
                                  final ThemeManager.OnTapListener listener) {
        // A null text view is skipped, so callers may pass a view their layout lacks.
        if (textView == null) return;
        textView.setTextColor(ThemeManager.getAccentColor(context));
        // The accent colour is set first, then ThemeManager wires the tap feedback and the
        // listener.
        ThemeManager.setTouchFeedback(context, textView, listener);
    }

    public static void setupDialogButton(final Context context, final View button,
                                         final ThemeManager.OnTapListener listener) {
        // Unlike the TextView applyTheme, no colour is set; the button gets only tap feedback.
        ThemeManager.setTouchFeedback(context, button, listener);
    }

    public static void setEditButton(final Context context, final TextView button,
                                     final View.OnClickListener listener) {
        // The method reference turns the click listener into an OnTapListener; Java evaluates
        // listener::onClick at once, so a null listener throws NullPointerException here, even
        // before the text view's null check.
        applyTheme(context, button, listener::onClick);
    }

    public static void applyHeaderTheme(final Context context, final View header) {
        // Headers get the background from ThemeManager.applyPosEBackground.
        ThemeManager.applyPosEBackground(context, header);
    }

    public static void applyMonthBackground(final Context context, final TopCropImageView imageView) {
        // The month background image goes to a TopCropImageView through
        // ThemeManager.applyPosCImage.
        ThemeManager.applyPosCImage(context, imageView);
    }

    public static void applyListBackground(final Context context, final ImageView imageView) {
        // A missing image view is skipped.
        if (imageView == null) return;
        // Sets the getPosBDrawable image as the view's image, not as its background.
        imageView.setImageDrawable(ThemeManager.getPosBDrawable(context));
    }

    public static void applyCardListBackground(final Context context, final View cardList) {
        ThemeManager.applyPosABackground(context, cardList);
    }
}
