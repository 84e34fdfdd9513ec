package jp.co.weltalin.android.ycalendar.alarm;

import android.content.Context;
import android.content.Intent;

/**
 * Runs one recommendation action ("...action_day1_recomend" and the others that
 * {@link RecomendService#isRecommendIntent} accepts): {@link RecomendService} shows its
 * notification, as for a broadcast to {@link RecomendReceiver}.
 */
public class RecommendActionHandler {
    private final Context context;

    public RecommendActionHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public void execute(String action) {
        Intent intent = new Intent(context, RecomendService.class).putExtra("ACTION", action);
        if (RecomendService.isRecommendIntent(intent)) {
            context.startService(intent);
        }
    }
}
