/*
 * A static list dialog for picking a login-status value. show reads the current status from
 * SyncManager as the initial selection and builds one row per option; a row tap stores its value
 * in static selectedValue and rebuilds every row so the check mark moves. The OK button passes
 * selectedValue to the listener and dismisses the dialog. options is built once from resources on
 * first use and then cached in a static field; the dialog itself comes from DialogHelper.
 * getSelectedLabel maps the current status to an option label without opening the dialog.
 */
package jp.co.weltalin.android.ycalendar.develop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;

import app.calendar.bulk.SyncManager;

/**
 * All members are static and work on the dialog held by DialogHelper, so one picker is shown at a
 * time.
 */
public class DevelopOptionPicker extends DialogHelper {

    public static interface OnOptionSelectedListener {
        /**
         * Receives the int value of the confirmed option, not its label.
         */
        public void onSelected(int option);
    }

    /**
     * Immutable pair of a display label and the login-status value it stands for.
     */
    private static class Option {
        public final String label;
        public final int value;

        public Option(String label, int value) {
            this.label = label;
            this.value = value;
        }
    }

    /**
     * Shared by every dialog; show resets it from the current login status.
     */
    private static int selectedValue;
    /**
     * Null until show or getSelectedLabel first builds it; the labels are then fixed from the
     * resources of the context used at that time.
     */
    private static Option[] options;

    private static ViewGroup createOptionView(final Context context, final Option option) {
        // The value is shown in parentheses, e.g. a label with value -3 displays as "label(-3)".
        final String label = option.label + "(" + option.value + ")";
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.bulk_filter2_option, null);
        TextView txtName = (TextView)view.findViewById(R.id.option_name);
        txtName.setText(label);
        ImageView checkIcon = (ImageView)view.findViewById(R.id.option_icon);
        // The selected row gets the check drawable tinted with the accent colour; other rows keep
        // the layout's icon with a gray filter and alpha 137 of 255.
        if (selectedValue == option.value) {
            checkIcon.setImageResource(R.drawable.bulk_ic_check);
            checkIcon.setColorFilter(ThemeManager.getAccentColor(context));
        } else {
            checkIcon.setColorFilter(ContextCompat.getColor(context, R.color.ic_gray));
            checkIcon.setImageAlpha(137);
        }
        View touchButton = view.findViewById(R.id.item_container);
        // A tap only changes the pending selection and redraws the rows; nothing is reported until
        // OK.
        touchButton.setOnClickListener((View child) -> {
            onOptionClicked(option, context, child);
        });
        return view;
    }

    public static String getSelectedLabel(Context context) {
        // Scans every option without breaking, so the last match would win; a status that matches
        // no value, e.g. 5, returns an empty string.
        int userType = SyncManager.getLoginStatus(context);
        if (options == null) {
            options = buildOptions(context);
        }
        String result = "";
        for (int i = 0; i < options.length; i++) {
            Option item = options[i];
            if (userType == item.value) {
                result = item.label;
            }
        }
        return result;
    }

    /**
     * Fifteen options in display order: values 0 down to -9 with no -7, then 1, 10, 20, 30, 40 and
     * 100.
     */
    private static Option[] buildOptions(Context context) {
        Option dev = new Option(context.getString(R.string.develop_dev), 0);
        Option yid = new Option(context.getString(R.string.develop_yid), -1);
        Option basic = new Option(context.getString(R.string.develop_basic), -2);
        Option premium = new Option(context.getString(R.string.develop_premium), -3);
        Option phone = new Option(context.getString(R.string.develop_phone), -4);
        Option mew = new Option(context.getString(R.string.develop_m_ew), -5);
        Option ezweb = new Option(context.getString(R.string.develop_m_ezweb), -6);
        Option voda = new Option(context.getString(R.string.develop_m_voda), -8);
        Option unreg = new Option(context.getString(R.string.develop_unregist), -9);
        Option restNon = new Option(context.getString(R.string.develop_rest10_no_contract),1);
        Option restOne = new Option(context.getString(R.string.develop_rest10_one_week),10);
        Option restThree = new Option(context.getString(R.string.develop_rest10_three_weeks),20);
        Option restSix = new Option(context.getString(R.string.develop_rest10_six_weeks),30);
        Option restNine = new Option(context.getString(R.string.develop_rest10_nine_weeks),40);
        Option over = new Option(context.getString(R.string.develop_rest10_over_restore_term),100);
        return new Option[]{
                dev,
                yid,
                basic,
                premium,
                phone,
                mew,
                ezweb,
                voda,
                unreg,
                restNon,
                restOne,
                restThree,
                restSix,
                restNine,
                over
        };
    }

    private static void onOptionClicked(Option option, Context context, View view) {
        // Rebuilding all rows is what moves the check mark to the tapped option.
        selectedValue = option.value;
        refreshOptions(context);
    }

    private static void onConfirmClicked(OnOptionSelectedListener listener, View view) {
        // The listener gets the value before the dialog is dismissed.
        listener.onSelected(selectedValue);
        dismissDialog();
    }

    private static void refreshOptions(final Context context) {
        // Needs dialog to exist, so it can only run after show has called showStyled; it clears
        // the container and adds one fresh row per option.
        LinearLayout listView = (LinearLayout)dialog.findViewById(R.id.item_container);
        listView.removeAllViews();
        for (int i = 0; i < options.length; i++) {
            listView.addView(createOptionView(context, options[i]));
        }
    }

    public static void show(Context context, OnOptionSelectedListener listener) {
        // Must come first, since the later steps look up views in the dialog it creates.
        showStyled(context, DialogStyle.LIST);
        if (options == null) {
            options = buildOptions(context);
        }
        // Each show starts from the current login status and discards any unconfirmed pick left
        // from an earlier dialog.
        selectedValue = SyncManager.getLoginStatus(context);
        refreshOptions(context);
        setHeader(context.getString(R.string.develop_end_setting), 0);
        // setup secondary button
        TextView confirmButton = (TextView) dialog.findViewById(R.id.dialog_second_button);
        confirmButton.setText(R.string.ok_button);
        ThemeManager.setTouchFeedback(context, confirmButton, (View child) -> {
            onConfirmClicked(listener, child);
        });
        // hide first button
        clearFirstButton();
        // Shown only after the rows, header and buttons are set up.
        showDialog(context);
    }

}
