/*
 * Shows a checklist of every DayOfWeek value and returns the checked ones as a DaysOfWeekSet.
 * showSelectionDialog copies the given selection into a static list of ItemEntry flags, one per
 * day in enum order, and draws a row for each. Tapping a row flips its flag and redraws the whole
 * list. The confirm button gathers the checked days, passes them to the callback and dismisses.
 * The incoming set is only read; edits live in items until confirm.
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

import app.calendar.display.DaysOfWeekSet;
import app.calendar.model.DayOfWeek;
import app.weekday.WeekdayResources;
import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectDialog extends DialogHelper {

    /**
     * Static, so only one selection dialog can hold state at a time; loadItems replaces it on each
     * show.
     */
    private static List<ItemEntry> items;

    public interface SelectionListener {
        void onSelectionConfirmed(DaysOfWeekSet selection);
    }

    private static class ItemEntry {
        public final DayOfWeek type;
        public boolean selected;

        public ItemEntry(DayOfWeek type, boolean selected) {
            this.type = type;
            this.selected = selected;
        }
    }

    /**
     * Rows come from DayOfWeek.values(), not from the given set, so a day absent from the set
     * starts unchecked and duplicates in the set cannot add rows.
     */
    private static void loadItems(DaysOfWeekSet selection) {
        items = new ArrayList<>();
        for (DayOfWeek day : DayOfWeek.values()) {
            items.add(new ItemEntry(day, selection.getDaysOfWeek().contains(day)));
        }
    }

    private static ViewGroup createItemRow(Context context, ItemEntry entry) {
        String name = context.getString(WeekdayResources.getShortNameRes(entry.type));
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup row = (ViewGroup) layoutInflater.inflate(R.layout.dialog_button_checkbox, null);
        ((TextView) row.findViewById(R.id.dialog_icon_text_label)).setText(name);
        ImageView indicator = (ImageView) row.findViewById(R.id.dialog_icon_text_marker_img);
        // Checked rows get the check icon in the accent color; unchecked rows keep the layout's
        // default image, tinted gray at alpha 137.
        if (entry.selected) {
            indicator.setImageResource(R.drawable.ic_check_18);
            indicator.setColorFilter(ThemeManager.getAccentColor(context));
        } else {
            indicator.setColorFilter(ContextCompat.getColor(context, R.color.base_gray3));
            indicator.setImageAlpha(137);
        }
        row.findViewById(R.id.base_layout).setOnClickListener(view -> toggleItem(entry, context, view));
        return row;
    }

    /**
     * Changes the shared entry in place and then redraws, so the new flag survives redraws and is
     * what collectSelection reads.
     */
    private static void toggleItem(ItemEntry entry, Context context, View view) {
        entry.selected = !entry.selected;
        refreshItems(context);
    }

    private static void refreshItems(Context context) {
        LinearLayout container = dialog.findViewById(R.id.base_layout);
        container.removeAllViews();
        for (ItemEntry item : items) {
            container.addView(createItemRow(context, item));
        }
    }

    /**
     * Order follows DayOfWeek.values(), not tap order; with nothing checked, the set is built from
     * an empty list.
     */
    private static DaysOfWeekSet collectSelection() {
        List<DayOfWeek> selected = new ArrayList<>();
        for (ItemEntry item : items) {
            if (item.selected) {
                selected.add(item.type);
            }
        }
        return new DaysOfWeekSet(selected);
    }

    private static void notifySelection(SelectionListener callback) {
        // Does nothing, and skips the callback, when the inherited dialog field is null.
        if (dialog != null) {
            callback.onSelectionConfirmed(collectSelection());
            dismissDialog();
        }
    }

    public static void showSelectionDialog(Context context, DaysOfWeekSet selection, SelectionListener callback) {
        // Must run before refreshItems, which finds base_layout on the dialog.
        showStyled(context, DialogStyle.LIST);
        loadItems(selection);
        refreshItems(context);
        setTitle(context.getString(R.string.setting_holiday_choose_week));
        setSecondButton(context, () -> notifySelection(callback));
        clearFirstButton();
        showDialog(context);
    }
}
