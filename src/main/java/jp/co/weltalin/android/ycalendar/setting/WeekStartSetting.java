/*
 * Shows a single-choice dialog for the first day of the week, listing Sunday through Saturday.
 * Each day's value is its java.util.Calendar constant. show() builds the seven options, seeds the
 * static selectedValue from the stored start day, renders the rows and wires the second button.
 * Tapping a row only updates selectedValue and re-renders the list. The second button hands the
 * value to the listener and closes the dialog. Nothing in this class writes the preference back;
 * the chosen day reaches callers only through the listener.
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

import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.customlog.R;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;

public class WeekStartSetting extends DialogHelper {
    /**
     * Index i here pairs with the label at index i in createOptions, so this order is also the
     * display order.
     */
    public static final int[] weekStartValues = new int[] {
            Calendar.SUNDAY,
            Calendar.MONDAY,
            Calendar.TUESDAY,
            Calendar.WEDNESDAY,
            Calendar.THURSDAY,
            Calendar.FRIDAY,
            Calendar.SATURDAY};

    private static WeekStartOption[] options;
    /**
     * 0 is not a Calendar day constant, so no row counts as selected until show() seeds the stored
     * start day.
     */
    private static int selectedValue = 0;

    /**
     * Called from each row's click handler; the value then shows in the next refreshOptions pass.
     */
    static void setSelectedValue(int selectedValue) {
        WeekStartSetting.selectedValue = selectedValue;
    }

    private static class WeekStartOption {
        public final int value;
        String label;

        public WeekStartOption(final String label, final int value) {
            this.value = value;
            this.label = label;
        }
    }

    public static ViewGroup createOptionView(final Context context, final WeekStartOption option) {
        final String label = option.label;
        final ViewGroup optionView = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_for_setting, null);
        final TextView textView = optionView.findViewById(R.id.label);
        textView.setText(label);
        ImageView imageView = optionView.findViewById(R.id.icon);
        // The selected row gets the radio image in the accent colour; the other rows keep the
        // layout's image, tinted grey.
        if (selectedValue == option.value) {
            imageView.setImageResource(R.drawable.ic_radio_selected);
            imageView.setColorFilter(ThemeManager.getAccentColor(context));
        } else {
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.secondary_text_color));
            // Image alpha runs 0 to 255, so 137 draws unselected icons at about 54% opacity.
            imageView.setImageAlpha(137);
        }
        optionView.findViewById(R.id.dialog_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The handler captures this row's option; after the tap, the list is rebuilt so
                // only this row shows as selected.
                setSelectedValue(option.value);
                refreshOptions(context);
            }
        });
        return optionView;
    }

    static WeekStartOption[] createOptions(Context context) {
        // Example: entry 1 pairs the Monday label with weekStartValues[1], which is
        // Calendar.MONDAY.
        final WeekStartOption[] startViewOptions = new WeekStartOption[7];
        startViewOptions[0] = new WeekStartOption(context.getString(R.string.setting_week_start_sunday), weekStartValues[0]);
        startViewOptions[1] = new WeekStartOption(context.getString(R.string.setting_week_start_monday), weekStartValues[1]);
        startViewOptions[2] = new WeekStartOption(context.getString(R.string.setting_week_start_tuesday), weekStartValues[2]);
        startViewOptions[3] = new WeekStartOption(context.getString(R.string.setting_week_start_wednesday), weekStartValues[3]);
        startViewOptions[4] = new WeekStartOption(context.getString(R.string.setting_week_start_thursday), weekStartValues[4]);
        startViewOptions[5] = new WeekStartOption(context.getString(R.string.setting_week_start_friday), weekStartValues[5]);
        startViewOptions[6] = new WeekStartOption(context.getString(R.string.setting_week_start_saturday), weekStartValues[6]);
        return startViewOptions;
    }

    private static void notifySelected(final OnWeekStartSelectedListener onWeekStartSelectedListener) {
        // The listener is called before the dialog is dismissed and receives the last tapped
        // value, or the stored day if no row was tapped.
        onWeekStartSelectedListener.onSelected(selectedValue);
        dismissDialog();
    }

    public static void refreshOptions(final Context context) {

        // dialog is the static one created by showStyled, so show() must run first. The list is
        // cleared so that rebuilding does not stack duplicate rows.
        final LinearLayout listLayout = dialog.findViewById(R.id.dialog_list);
        listLayout.removeAllViews();
        for (int i = 0; i < options.length; ++i) {
            final ViewGroup view = createOptionView(context, options[i]);
            listLayout.addView(view);
        }
    }

    public interface OnWeekStartSelectedListener {
        void onSelected(int value);
    }

    public static void show(final Context context, final OnWeekStartSelectedListener onWeekStartSelectedListener) {
        showStyled(context, DialogStyle.LIST);

        options = createOptions(context);
        // If the stored start day is not one of the seven Calendar constants, no row is marked as
        // selected.
        selectedValue = CalendarPreferences.getInstance(context).getStartDay();
        refreshOptions(context);

        setTitle(context.getString(R.string.setting_display_cell_week_start));

        // The listener is captured here but selectedValue is read only when the button is pressed.
        setSecondButton(context, () -> notifySelected(onWeekStartSelectedListener));

        // Removes the first button, leaving the second button as the only action.
        clearFirstButton();

        showDialog(context);
    }
}
