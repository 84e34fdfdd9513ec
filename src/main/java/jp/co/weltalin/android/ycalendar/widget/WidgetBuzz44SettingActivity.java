/*
 * Color-configuration screen for one 4x4 Buzz widget instance. It supplies its layout, the SIZE_44
 * color key and a preview of that instance.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.annotation.SuppressLint;
import android.widget.RemoteViews;

import app.widget.CalendarBuzz44Widget;
import ads.widget.color.WidgetId;
import app.widget.config.WidgetColorConfigActivity;

import jp.co.weltalin.android.ycalendar.R;

@SuppressLint("NewApi")
public class WidgetBuzz44SettingActivity extends WidgetColorConfigActivity
{
    @Override
    protected RemoteViews buildRemoteViews()
    {
        // The preview builder gets a null intent, whereas the updater passes one carrying the
        // selected date.
        return new CalendarBuzz44Widget(null, this, getAppWidgetId().getId()).getRemoteViews();
    }

    @Override
    protected WidgetId.Size getWidgetColorKey()
    {
        return WidgetId.Size.SIZE_44;
    }

    @Override
    protected void initLayout()
    {
        setContentView(R.layout.widget_config_44);
    }
}
