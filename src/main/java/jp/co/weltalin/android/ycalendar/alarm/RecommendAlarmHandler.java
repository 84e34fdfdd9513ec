package jp.co.weltalin.android.ycalendar.alarm;

import android.content.Context;

/**
 * The recommendation action of an alarm, run as {@link RecommendActionHandler} runs it.
 */
public class RecommendAlarmHandler extends RecommendActionHandler {

    public RecommendAlarmHandler(Context context) {
        super(context);
    }

    public void handleAction(String action) {
        execute(action);
    }
}
