/*
 * Shows a two-option list dialog that picks the calendar view mode, with horizontal stored as 0
 * and vertical as 1. show() builds the options, seeds the static selectedValue from the stored
 * view mode, renders one row per option and wires the second button. Tapping a row only changes
 * selectedValue and rebuilds the rows so the radio icon moves. Nothing is saved until the second
 * button runs applySelection. The options, the selection and the inherited dialog are static, so
 * one such dialog is handled at a time.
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

import calendar2.CalendarStateManager;

import app.widget.WidgetUtils;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;

public class ChoiceSetting extends DialogHelper {
    /**
     * Filled by show(); refreshOptions iterates it and would fail if it ran before show().
     */
    private static ChoiceOption[] options;
    /**
     * Holds the pending choice, shared by every row's click handler and by applySelection.
     */
    private static int selectedValue;

    private static class ChoiceOption {
        public final String label;
        public final int value;

        public ChoiceOption(final String label, final int value) {
            this.label = label;
            this.value = value;
        }
    }

    private static ViewGroup createOptionView(final Context context, final ChoiceOption option) {
        final ViewGroup optionView = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.list_for_setting, null);
        ((TextView) optionView.findViewById(R.id.label)).setText(option.label);

        ImageView imageView = optionView.findViewById(R.id.icon);
        // Only the row whose value equals selectedValue gets the selected radio image in the
        // accent colour; the others keep the layout's default image, tinted with the secondary
        // text colour at half opacity.
        if (selectedValue == option.value) {
            imageView.setImageResource(R.drawable.ic_radio_selected);
            imageView.setColorFilter(ThemeManager.getAccentColor(context));
        } else {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.secondary_text_color));
            imageView.setAlpha(0.5f);
        }

        // The handler captures this row's option, so a tap sets selectedValue to exactly that
        // option's value.
        optionView.findViewById(R.id.dialog_list).setOnClickListener(v -> onOptionClicked(option, context, v));
        return optionView;
    }

    private static ChoiceOption[] createOptions(Context context) {
        ChoiceOption[] options = new ChoiceOption[2];
        options[0] = new ChoiceOption(context.getString(R.string.setting_display_choice_horizontal), 0);
        options[1] = new ChoiceOption(context.getString(R.string.setting_display_choice_vertical), 1);
        return options;
    }

    private static void onOptionClicked(ChoiceOption option, Context context, View view) {
        // Only the in-memory choice changes here; the preference is untouched until the second
        // button is pressed.
        selectedValue = option.value;
        refreshOptions(context);
    }

    private static void applySelection(CalendarPreferences prefs,
                                       Context context,
                                       OnChoiceSelectedListener listener) {
        // The preference is written first, so it already holds the new mode when the listener is
        // called and the widgets are refreshed.
        prefs.setViewMode(selectedValue);
        CalendarStateManager.getInstance(context).setCount(2, true);
        listener.onSelected(selectedValue);
        WidgetUtils.refreshAllWidgets(context);
        dismissDialog();
    }

    private static void refreshOptions(Context context) {
        // Uses the dialog created by showStyled, so this must not run before show() has called it.
        final LinearLayout listLayout = dialog.findViewById(R.id.dialog_list);
        // Old rows are removed first; without this, each tap would append a second copy of the
        // list.
        listLayout.removeAllViews();
        for (int i = 0; i < options.length; ++i) {
            listLayout.addView(createOptionView(context, options[i]));
        }
    }

    public static void show(Context context, OnChoiceSelectedListener listener) {
        // Must come first, because refreshOptions looks up the list inside the dialog that this
        // call creates.
        showStyled(context, DialogStyle.LIST);
        options = createOptions(context);
        CalendarPreferences prefs = CalendarPreferences.getInstance(context);
        selectedValue = prefs.getViewMode();

        refreshOptions(context);
        setTitle(context.getResources().getString(R.string.setting_display_choice));
        // prefs and listener are captured now, but selectedValue is read only when the button is
        // pressed, so the last tapped row wins.
        setSecondButton(context, () -> applySelection(prefs, context, listener));
        clearFirstButton();
        showDialog(context);
    }

    public interface OnChoiceSelectedListener {
        void onSelected(int value);
    }
}
