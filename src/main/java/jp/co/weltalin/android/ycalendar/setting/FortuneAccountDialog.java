/*
 * Shows a list dialog with one row per Zodiac value and stores the chosen one on confirm.
 * showFortuneDialog gets accountService from ServiceProvider, logs a show count, seeds
 * selectedAccount from the service's state, draws the rows and binds the confirm button. Tapping a
 * row only changes selectedAccount and redraws the list. Confirming logs a click, passes
 * selectedAccount to setSortOrder, calls the listener and dismisses. State lives in instance
 * fields rather than statics.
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

import app.common.CommonDialog;
import app.theme.Zodiac;
import app.tracking.SensBeaconLogger;
import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.ServiceProvider;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;
import schedule.service.DailyScheduleView;

public class FortuneAccountDialog extends CommonDialog {

    public interface ConfirmListener {
        void onConfirmed();
    }

    /**
     * Set by showFortuneDialog; saveSelectedAccount calls it, so the confirm path only works after
     * the dialog is shown through that method.
     */
    private DailyScheduleView accountService;
    /**
     * Compared with == in createAccountRow, which is exact for the enum constants that
     * Zodiac.values() returns.
     */
    private Zodiac selectedAccount;

    /**
     * Rebuilds every row so the marker moves to the tapped account.
     */
    private void onAccountSelected(Zodiac zodiac, Context context, View view) {
        selectedAccount = zodiac;
        populateAccounts(context);
    }

    private void onConfirmClick(Context context, ConfirmListener listener, View v) {
        confirmLogin(context, listener);
    }

    private ViewGroup createAccountRow(Context context, Zodiac item) {
        // Joins the display name and the term with a full-width space.
        String displayName = item.getDisplayName() + "　" + item.getTerm();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup row = (ViewGroup) layoutInflater.inflate(R.layout.dialog_button_icon_text, null);
        ((TextView) row.findViewById(R.id.dialog_icon_text_label)).setText(displayName);
        ImageView selectedIcon = (ImageView) row.findViewById(R.id.dialog_icon_text_marker_img);
        if (selectedAccount == item) {
            selectedIcon.setImageResource(R.drawable.ic_adjust_18);
            selectedIcon.setColorFilter(ThemeManager.getAccentColor(context));
        } else {
            selectedIcon.setColorFilter(ContextCompat.getColor(context, R.color.base_gray3));
            selectedIcon.setImageAlpha(137);
        }
        row.findViewById(R.id.base_layout).setOnClickListener(view -> onAccountSelected(item, context, view));
        return row;
    }

    /**
     * Logs, then saves, then notifies; dismiss runs only after the listener returns, so if the
     * listener throws, the dialog stays open with the value already saved.
     */
    private void confirmLogin(Context context, ConfirmListener listener) {
        logLoginClick(context);
        saveSelectedAccount();
        listener.onConfirmed();
        dismiss();
    }

    private void saveSelectedAccount() {
        accountService.setSortOrder(selectedAccount);
    }

    private void logLoginClick(Context context) {
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_FORTUNE_SELECT_DIALOG.LOGIN_SYNC_CLICK);
    }

    private void populateAccounts(Context context) {
        // Reads the inherited dialog field, so this must run after showWithOptions has created it.
        LinearLayout container = dialog.findViewById(R.id.base_layout);
        container.removeAllViews();
        for (Zodiac account : Zodiac.values()) {
            container.addView(createAccountRow(context, account));
        }
    }

    public void showFortuneDialog(Context context, ConfirmListener listener) {
        accountService = ServiceProvider.createAdTracker(context);
        SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_FORTUNE_SELECT_DIALOG.LOGIN_SYNC_SHOW);
        showWithOptions(context, DialogHelper.DialogStyle.LIST);
        // Seeds the marker from the stored value; if that is null, no row is marked.
        selectedAccount = accountService.getState().getZodiac();
        populateAccounts(context);
        setHeader(context.getResources().getString(R.string.fortune_dialog_title), 0);
        bindOk(context, (view) -> onConfirmClick(context, listener, view));
        clearOkListener();
        showDialog(context);
    }
}
