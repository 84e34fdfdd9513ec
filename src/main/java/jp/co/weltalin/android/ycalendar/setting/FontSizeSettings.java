/*
 * Shows a list dialog with two font-size choices, marks the chosen one, and on confirm saves and
 * applies it. showFontSizeDialog builds the options, seeds the static selectedSize from
 * preferences and draws the rows. Tapping a row only updates selectedSize and redraws the whole
 * list. The second button's handler logs the choice, resets the selected dates, writes the
 * preference, pushes the value into DisplayStyle, updates CalendarStateManager, calls back and
 * dismisses. All state is static and is shared with the inherited dialog field.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.tracking.TrackingEvent;
import app.widget.WidgetUtils;
import calendar2.CalendarStateManager;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;

public class FontSizeSettings extends DialogHelper {
    /**
     * Filled by showFontSizeDialog; refreshOptions loops over it, so the list can only be drawn
     * after the dialog has been shown.
     */
    private static FontSizeOption[] sizeOptions;
    /**
     * Pending choice while the dialog is open; the preference is written only when the second
     * button is tapped, so closing any other way leaves it unchanged.
     */
    private static int selectedSize;

    public interface FontSizeListener {
        void onSizeSelected(int size);
    }

    private static class FontSizeOption {
        String label;
        public final int value;

        public FontSizeOption(String label, int value) {
            this.value = value;
            this.label = label;
        }
    }

    /**
     * Inflates one row with the option label. The marker gets the accent color when option.value
     * equals selectedSize, and otherwise is gray at alpha 137 of 255. A click sets selectedSize
     * and rebuilds every row, so the marker moves to the tapped option.
     */
    public static ViewGroup createOptionView(Context context, FontSizeOption option) {
        String optionLabel = option.label;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup optionRow = (ViewGroup) inflater.inflate(R.layout.dialog_button_icon_text, null);
        ((TextView) optionRow.findViewById(R.id.dialog_icon_text_label)).setText(optionLabel);
        ImageView checkIcon = (ImageView) optionRow.findViewById(R.id.dialog_icon_text_marker_img);
        if (selectedSize == option.value) {
            checkIcon.setImageResource(R.drawable.ic_adjust_18);
            checkIcon.setColorFilter(ThemeManager.getAccentColor(context));
        } else {
            checkIcon.setColorFilter(ContextCompat.getColor(context, R.color.base_gray3));
            checkIcon.setImageAlpha(137);
        }
        optionRow.findViewById(R.id.base_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedSize(option.value);
                refreshOptions(context);
            }
        });
        return optionRow;
    }

    /**
     * Calls notifyOk first, then logs one event per value; a selectedSize other than 0 or 1 logs
     * nothing.
     */
    private static void logFontSizeSelection() {
        notifyOk();
        if (getSelectedSize() == 0) {
            listener.logEventSafe(TrackingEvent.SETFONT0_BTN);
        } else if (getSelectedSize() == 1) {
            listener.logEventSafe(TrackingEvent.SETFONT1_BTN);
        }
    }

    /**
     * Array order is the row order in the list, and each value is what gets saved and passed to
     * DisplayStyle.
     */
    static FontSizeOption[] buildOptions(Context context) {
        return new FontSizeOption[]{
                new FontSizeOption(context.getString(R.string.setting_dialog_font_l), 0),
                new FontSizeOption(context.getString(R.string.setting_dialog_font_s), 1)
        };
    }

    /**
     * Clears and re-adds every row; this is the only path that redraws the list after a selection
     * changes.
     */
    public static void refreshOptions(Context context) {
        LinearLayout optionList = (LinearLayout) dialog.findViewById(R.id.base_layout);
        optionList.removeAllViews();
        for (int i = 0; i < sizeOptions.length; i++) {
            optionList.addView(createOptionView(context, sizeOptions[i]));
        }
    }

    public static void showFontSizeDialog(Context context, FontSizeListener callback) {
        // The dialog must exist before refreshOptions runs, because that method looks up
        // base_layout on it.
        showStyledWithText(context, DialogHelper.DialogStyle.LIST, "dialog.fontsize.select");
        sizeOptions = buildOptions(context);
        selectedSize = CalendarPreferences.getInstance(context).getFontSize();
        refreshOptions(context);
        setHeader("文字サイズ", 0);
        setSecondButtonStyle(context, new ThemeManager.OnTapListener() {
            @Override
            public void onTap(View view) {
                logFontSizeSelection();
                WidgetUtils.resetSelectedDates(context);
                // The preference is saved before DisplayStyle is updated and before the callback,
                // so a listener that reads the preference sees the new size.
                CalendarPreferences.getInstance(context).setFontSize(getSelectedSize());
                DisplayStyle.getInstance(context).setCurrentStyle(getSelectedSize());
                CalendarStateManager.getInstance(context).setCount(2, true);
                callback.onSizeSelected(getSelectedSize());
                dismissDialog();
            }
        });
        clearFirstButton();
        showDialog(context);
    }

    static int getSelectedSize() { return selectedSize; }
    static void setSelectedSize(int size) { selectedSize = size; }
}
