/*
 * Lets the user switch passcode lock on or off and set a four-digit code, kept in AppPreferences
 * as "settings_pass_code" with "settings_password_show_flg" as the on/off flag. Digit taps fill a
 * shared buffer, and refreshDots redraws the four slots. Once four digits are in, refreshDots
 * schedules onInputComplete, which keeps a first entry and then checks a second entry against it.
 * A matching confirmation saves the code, sets the flag if no code existed before, updates the
 * change-code row and offers to mail the code. Back, from the toolbar or the key, hides the open
 * keypad first and finishes the activity only when it is already hidden.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.weltalin.android.ycalendar.BaseActivity2;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.themes.ThemeUtils;
import jp.co.weltalin.android.ycalendar.view.PasscodeToggle;
import jp.co.weltalin.android.ycalendar.widget.WidgetHelper;

public class PassSettingsActivity extends BaseActivity2 {
    LinearLayout inputLayout;
    /**
     * Step values passed to showStepHint: 0 for the first entry, 1 for the confirmation and 2 for
     * a mismatch.
     */
    private int stepFirst = 0;
    private int stepConfirm = 1;
    private int stepError = 2;

    /**
     * Indexed by the digit each view enters, so index i gets DigitClickListener(i).
     */
    TextView[] digitViews = new TextView[10];
    /**
     * Index i of these three arrays shows the (i+1)th typed digit.
     */
    FrameLayout[] digitSlots = new FrameLayout[4];
    ImageView[] coverViews = new ImageView[4];
    ImageView[] colorViews = new ImageView[4];
    /**
     * Digits typed so far, never more than four. Being static, one buffer serves every instance,
     * and onCreate and each setupInputViews call replace it.
     */
    private static StringBuffer inputBuffer;
    /**
     * Holds the first complete entry while the confirmation is awaited. An empty value means the
     * next complete entry is handled as a first entry.
     */
    private String firstPasscode = "";
    /**
     * Null until setupPassToggle runs, which is why restartInput and enableToggle check it.
     */
    PasscodeToggle passToggle = null;

    public static Intent createIntent(Context context) {
        return new Intent(context, PassSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_password);

        String name = getResources().getString(R.string.details_password_subject);
        setToolbar(name);
        LinearLayout back = (LinearLayout) findViewById(R.id.tenky_back);
        back.setBackground(ThemeUtils.getKeypadBackground(getApplicationContext()));
        applyLineBackground();

        // toolbar back
        View backBtn = mToolbar.findViewById(R.id.toolbar_back);
        ImageView backIcon = (ImageView) mToolbar.findViewById(R.id.toolbar_back_icon);
        backIcon.setImageDrawable(ThemeUtils.getToolbarIcon(this, R.drawable.ic_function_arrow_back));
        backBtn.setOnClickListener(view -> onBackClick(view));

        // set views
        inputBuffer = new StringBuffer();
        setupPassToggle();
        // The change-code row appears only while a code is stored.
        refreshSetRow();
    }

    /**
     * With the keypad visible, this hides it and drops the first entry, so reopening starts from
     * the first step. Otherwise it finishes the activity.
     */
    final void onBackClick(View view) {
        if (inputLayout != null && inputLayout.getVisibility() == View.VISIBLE) {
            inputLayout.setVisibility(View.GONE);
            firstPasscode = "";
            return;
        }
        finish();
    }

    private void applyLineBackground() {
        int[] lineIds = {R.id.line_1, R.id.line_2, R.id.line_3, R.id.line_4, R.id.line_5, R.id.line_6, R.id.line_7, R.id.line_8, R.id.line_9, R.id.line_10, R.id.line_11,
                R.id.line_12};
        for (int lineId : lineIds) {
            // Each of the twelve ids must be in the layout, or the next call throws a
            // NullPointerException.
            View view = findViewById(lineId);
            view.setBackgroundColor(ThemeUtils.getThemeColor(this));
        }
    }

    private void setupPassToggle() {
        LinearLayout row = (LinearLayout) findViewById(R.id.details_pass_onoff);
        TextView title = (TextView) row.findViewById(R.id.details_subject);
        String name = getResources().getString(R.string.details_password_onoff_subject);
        title.setText(name);
        View toggleBtn = row.findViewById(R.id.toggle_btn);
        AppPreferences pref = AppPreferences.getInstance(this);
        // Defaults to 0, off, when the flag was never saved.
        int showFlg = pref.getInt("settings_password_show_flg", 0);
        passToggle = new PasscodeToggle(this, toggleBtn, showFlg, toggleFlg -> onToggleChanged(toggleFlg));
    }

    /**
     * Switching on with a stored code only sets the flag. Switching on without one opens code
     * entry and leaves the flag alone. Switching off clears both the flag and the code, then hides
     * the change-code row. Other values are ignored.
     */
    private void onToggleChanged(int toggleFlg) {
        if (toggleFlg == 1) {
            AppPreferences pref = AppPreferences.getInstance(this);
            String pass = pref.getString("settings_pass_code", "");
            if (pass == null || "".equals(pass)) {
                // On a first enable with no code stored, the keypad opens after 150 ms and the
                // flag is not written.
                scheduleReset();
                return;
            } else {
                pref.putInt("settings_password_show_flg", 1);
            }
        }
        if (toggleFlg == 0) {
            AppPreferences pref = AppPreferences.getInstance(this);
            pref.putInt("settings_password_show_flg", 0);
            pref.putString("settings_pass_code", "");
            refreshSetRow();
        }
    }

    private void scheduleReset() {
        // The no-argument Handler posts to the looper of the current thread, here the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(() -> restartInput(), 150);
    }

    /**
     * Opens the keypad at the first step and turns the toggle back off, because the flag only
     * becomes 1 through enableToggle after a code is confirmed. Exceptions thrown while binding
     * views go to sendError instead of escaping the delayed callback.
     */
    final void restartInput() {
        try {
            setupInputViews();
            firstPasscode = "";
            inputLayout.setVisibility(View.VISIBLE);
            showStepHint(stepFirst);

            if (passToggle != null) {
                passToggle.turnOff();
            }

        } catch (Exception e) {
            sendError(e);
        }
    }

    /**
     * Reached only after a code is saved where none existed. It writes flag 1 and then shows the
     * toggle as on.
     */
    private void enableToggle() {
        AppPreferences pref = AppPreferences.getInstance(this);
        pref.putInt("settings_password_show_flg", 1);
        if (passToggle != null) {
            passToggle.turnOn();
        }
    }

    private void refreshSetRow() {
        AppPreferences pref = AppPreferences.getInstance(this);
        String pass = pref.getString("settings_pass_code", "");

        LinearLayout row = (LinearLayout) findViewById(R.id.details_pass_set);
        TextView title = (TextView) row.findViewById(R.id.details_subject);
        String name = getResources().getString(R.string.details_password_set_subject);
        title.setText(name);
        // setOnClickListener replaces the earlier listener, so calling this again does not add a
        // second one.
        row.setOnClickListener(view -> onResetClick(view));

        if (pass == null || "".equals(pass)) {
            row.setVisibility(View.GONE);
        } else {
            row.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reopens the keypad at the first step to change a stored code. Unlike restartInput, it does
     * not touch the toggle.
     */
    final void onResetClick(View view) {

        setupInputViews();
        firstPasscode = "";
        inputLayout.setVisibility(View.VISIBLE);
        showStepHint(stepFirst);
    }

    /**
     * Rebinds every keypad view and empties the buffer. It runs before each entry, whether first,
     * confirmation or retry after a mismatch, so each one starts with zero digits.
     */
    private void setupInputViews() {
        inputBuffer = new StringBuffer();
        inputLayout = (LinearLayout) findViewById(R.id.password_input);

        // setup digit buttons
        digitViews[0] = (TextView) inputLayout.findViewById(R.id.tenky_0);
        digitViews[1] = (TextView) inputLayout.findViewById(R.id.tenky_1);
        digitViews[2] = (TextView) inputLayout.findViewById(R.id.tenky_2);
        digitViews[3] = (TextView) inputLayout.findViewById(R.id.tenky_3);
        digitViews[4] = (TextView) inputLayout.findViewById(R.id.tenky_4);
        digitViews[5] = (TextView) inputLayout.findViewById(R.id.tenky_5);
        digitViews[6] = (TextView) inputLayout.findViewById(R.id.tenky_6);
        digitViews[7] = (TextView) inputLayout.findViewById(R.id.tenky_7);
        digitViews[8] = (TextView) inputLayout.findViewById(R.id.tenky_8);
        digitViews[9] = (TextView) inputLayout.findViewById(R.id.tenky_9);
        for (int i = 0; i < 10; i++) {
            digitViews[i].setOnClickListener(new DigitClickListener(i));
            digitViews[i].setTextColor(ThemeUtils.getThemeColor(this));
        }

        // setup digit slots
        digitSlots[0] = (FrameLayout) inputLayout.findViewById(R.id.input_num_1);
        digitSlots[1] = (FrameLayout) inputLayout.findViewById(R.id.input_num_2);
        digitSlots[2] = (FrameLayout) inputLayout.findViewById(R.id.input_num_3);
        digitSlots[3] = (FrameLayout) inputLayout.findViewById(R.id.input_num_4);
        // One drawable instance is shared by all four cover images.
        Drawable initCover = ThemeUtils.getThemedDrawable(this, R.drawable.input_num_cover);
        for (int i = 0; i < 4; i++) {
            coverViews[i] = (ImageView) digitSlots[i].findViewById(R.id.input_cover);
            colorViews[i] = (ImageView) digitSlots[i].findViewById(R.id.color_image);
            coverViews[i].setImageDrawable(initCover);
        }
        ImageView back = (ImageView) findViewById(R.id.tenky_back_img);
        back.setColorFilter(ThemeUtils.getThemeColor(this));

        View ok = findViewById(R.id.tenky_ok);
        // The view with id tenky_ok deletes the last digit, and tenky_cancel restarts from the
        // first step.
        ok.setOnClickListener(view -> onDeleteClick(view));
        TextView cancel = (TextView) findViewById(R.id.tenky_cancel);
        cancel.setTextColor(ThemeUtils.getThemeColor(this));
        cancel.setOnClickListener(view -> onRetryClick(view));

        refreshDots();
    }

    private void onDeleteClick(View view) {
        // Does nothing when the buffer is empty.
        if (inputBuffer != null && inputBuffer.length() > 0) {
            inputBuffer.deleteCharAt(inputBuffer.length() - 1);
            refreshDots();
        }
    }

    /**
     * Discards both the typed digits and any stored first entry.
     */
    private void onRetryClick(View view) {
        setupInputViews();
        firstPasscode = "";
        inputLayout.setVisibility(View.VISIBLE);
        showStepHint(stepFirst);
    }

    /**
     * Slot i counts as filled when i is less than the buffer length. For example, with "73" typed,
     * slots 0 and 1 show their cover in the filled colour, and slots 2 and 3 hide the cover and
     * show the empty colour.
     */
    private void refreshDots() {
        for (int i = 0; i < 4; i++) {
            if (i > inputBuffer.length() - 1) {
                coverViews[i].setVisibility(View.GONE);
                // mutate() gives this drawable its own state, so the colour filter does not reach
                // other users of the same resource.
                Drawable redrawDrawable = ContextCompat.getDrawable(this, R.drawable.input_num_back);
                if (redrawDrawable != null) {
                    redrawDrawable.mutate().setColorFilter(ThemeUtils.getInputEmptyColor(this), PorterDuff.Mode.SRC_ATOP);
                }
                colorViews[i].setImageDrawable(redrawDrawable);
            } else {
                coverViews[i].setVisibility(View.VISIBLE);
                Drawable redrawDrawable = ContextCompat.getDrawable(this, R.drawable.input_num_back);
                if (redrawDrawable != null) {
                    redrawDrawable.mutate().setColorFilter(ThemeUtils.getInputFilledColor(this), PorterDuff.Mode.SRC_ATOP);
                }
                colorViews[i].setImageDrawable(redrawDrawable);
            }
        }
        // submit automatically once four digits have been entered
        if (inputBuffer.length() >= 4) {
            Handler handler = new Handler();
            handler.postDelayed(() -> onInputComplete(), 150);
        }
    }

    final void onInputComplete() {
        try {
            // A delete tapped during the 150 ms delay can leave fewer than four digits, and then
            // nothing happens.
            if (inputBuffer.length() < 4) {
                return;
            }

            // The first complete entry is stored here, the buffer is emptied and the confirmation
            // hint is shown.
            if (firstPasscode == null || "".equals(firstPasscode)) {
                firstPasscode = inputBuffer.toString();
                setupInputViews();
                showStepHint(stepConfirm);

                return;
            } else if (firstPasscode.equals(inputBuffer.toString())) {
                if (inputBuffer.length() == 4) {
                    AppPreferences pref = AppPreferences.getInstance(this);
                    // The old code is read before it is overwritten, so enableToggle runs only
                    // when no code existed, as when entry began from the toggle.
                    String pass = pref.getString("settings_pass_code", "");

                    pref.putString("settings_pass_code", inputBuffer.toString());
                    setupInputViews();
                    if (pass == null || "".equals(pass)) {
                        enableToggle();
                    }
                    refreshSetRow();

                    showMailDialog();
                }
                inputLayout.setVisibility(View.GONE);
            } else {
                // The red hint is set before setupInputViews, which leaves the hint text alone, so
                // the message stays while the user retypes.
                showStepHint(stepError);
                setupInputViews();
                return;
            }

        } catch (Exception e) {
            sendError(e);
        }
    }

    private void showStepHint(int step) {
        TextView guide = (TextView) findViewById(R.id.input_sub);
        if (step == this.stepFirst) {
            guide.setText(getResources().getString(R.string.activity_pass_input_text));
            guide.setTextColor(ContextCompat.getColor(this, R.color.app_sub_text));
        }
        if (step == this.stepConfirm) {
            guide.setText(getResources().getString(R.string.activity_pass_input_sub_text));
            guide.setTextColor(ContextCompat.getColor(this, R.color.app_sub_text));
        }
        if (step == this.stepError) {
            guide.setText(getResources().getString(R.string.activity_pass_input_error_text));
            guide.setTextColor(Color.RED);
        }

        // The title follows the flag. Flag 0 uses the input title, as on first setup, and any
        // other value uses the "again" string, as when changing a code with the lock on.
        AppPreferences pref = AppPreferences.getInstance(this);
        int flg = pref.getInt("settings_password_show_flg", 0);
        TextView title = (TextView) findViewById(R.id.input_title);
        if (flg == 0) {
            String name = getResources().getString(R.string.activity_pass_input_title);
            title.setText(name);
        } else {
            String name = getResources().getString(R.string.activity_pass_input_again);
            title.setText(name);
        }
    }

    private void showMailDialog() {
        AppPreferences pref = AppPreferences.getInstance(this);
        // Read after onInputComplete stored it, so the dialog offers the code that was just saved.
        final String pass = pref.getString("settings_pass_code", "");

        final Dialog dialog = new Dialog(this);
        // Window features must be requested before setContentView, so this order is required.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_text_def);

        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
        String title = getResources().getString(R.string.dialog_pass_mail_title);
        dialogTitle.setText(title);
        ImageView dialogIcon = (ImageView) dialog.findViewById(R.id.icon);
        dialogIcon.setVisibility(View.GONE);
        TextView dialogText = (TextView) dialog.findViewById(R.id.dialog_text);
        String desc = getResources().getString(R.string.dialog_pass_mail_text);
        dialogText.setText(desc);

        TextView editBtn = (TextView) dialog.findViewById(R.id.dialog_edit);
        String editTxt = getResources().getString(R.string.dialog_pass_mail_enter);
        editBtn.setText(editTxt);
        ThemeUtils.setupDialogButton(this, editBtn, view -> onMailClick(pass, dialog, view));

        TextView cancelBtn = (TextView) dialog.findViewById(R.id.dialog_cancel);
        String cancelTxt = getResources().getString(R.string.dialog_pass_mail_cancel);
        cancelBtn.setText(cancelTxt);
        cancelBtn.setOnClickListener(view -> onDialogCancel(dialog, view));

        // The dialog is not shown while the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    final void onMailClick(String pass, Dialog dialog, View v) {
        sendPasscodeMail(pass);

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    static void onDialogCancel(Dialog dialog, View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void sendPasscodeMail(String pass) {
        String subject = getResources().getString(R.string.password_mail_subject);
        // The body is the head string, then the code inside 「」 brackets, then the bottom string.
        String body = getResources().getString(R.string.password_mail_text_head) + "「" + pass + "」";
        body += getResources().getString(R.string.password_mail_text_bottom);

        try {
            // ACTION_SENDTO with a mailto: URI targets mail apps. If none is installed, the
            // ActivityNotFoundException is only logged.
            Uri uri = Uri.parse("mailto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logError("PassSettingsActivity", "", e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: with the keypad visible it only hides the keypad and clears the
        // first entry, otherwise it finishes the activity. Every other key returns false.
        boolean isConsumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (inputLayout != null && inputLayout.getVisibility() == View.VISIBLE) {
                    inputLayout.setVisibility(View.GONE);
                    firstPasscode = "";
                    isConsumed = true;
                    break;
                }

                isConsumed = true;
                finish();
                break;
            }
        }
        return isConsumed;
    }


    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Widgets are updated on every pause, which follows any change to the passcode keys.
        WidgetHelper.updateWidgets(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Appends the tapped digit to the passcode input.
     */
    public class DigitClickListener implements View.OnClickListener {

        /**
         * The digit 0 to 9 that this listener appends, fixed when it is built.
         */
        int digit = 0;

        public DigitClickListener(int digit) {
            this.digit = digit;
        }

        @Override
        public void onClick(View view) {
            // Taps after the fourth digit are ignored, so the buffer never exceeds four
            // characters.
            if (inputBuffer.length() < 4) {
                inputBuffer.append(String.valueOf(digit));
                refreshDots();
            }
        }
    }
}
