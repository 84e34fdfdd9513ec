/*
 * Shows the shared dialog with a widget color palette and reports the color picked. show loads the
 * color layout into DialogHelper's dialog, sets the title, adds a WidgetColorPalette built with
 * the current color's id into windowFrame, then displays the dialog. A pick runs notifySelected,
 * which calls the listener first and then dismisses the dialog.
 */
package app.widget;

import android.content.Context;
import android.widget.LinearLayout;

import ads.widget.color.WidgetColorMaster;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.common.view.WidgetColorPalette;

public class CalendarDialog extends jp.co.weltalin.android.ycalendar.DialogHelper {

    public interface OnColorSelectListener {
        void onSelected(WidgetColorMaster widgetColorMaster);
    }

    private static void notifySelected(OnColorSelectListener selectListener, WidgetColorMaster widgetColorMaster) {
        selectListener.onSelected(widgetColorMaster);
        jp.co.weltalin.android.ycalendar.DialogHelper.dismissDialog();
    }

    public static void show(Context context, WidgetColorMaster widgetColorMaster, String title, OnColorSelectListener selectListener) {
        // showLayout has to come first, because setHeader and the findViewById on
        // DialogHelper.dialog act on the layout it loads.
        jp.co.weltalin.android.ycalendar.DialogHelper.showLayout(context, R.layout.dialog_layout_widget_color);
        jp.co.weltalin.android.ycalendar.DialogHelper.setHeader(title, 2131231724);
        ((LinearLayout) jp.co.weltalin.android.ycalendar.DialogHelper.dialog.findViewById(R.id.windowFrame))
                .addView(new WidgetColorPalette(context, widgetColorMaster.getId(), selected -> notifySelected(selectListener, selected)));
        jp.co.weltalin.android.ycalendar.DialogHelper.showDialog(context);
    }
}
