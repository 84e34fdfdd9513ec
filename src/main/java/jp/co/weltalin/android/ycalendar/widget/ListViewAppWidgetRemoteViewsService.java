/*
 * Feeds a home-screen list widget with the current month's schedule items. The service gives the
 * widget host a ScheduleViewsFactory, which loads the month's schedules into the shared static
 * list when it is created and again on each data-set change. It then builds one row view per item
 * from that list. The count and the row building both read the same static field, so a reload
 * changes what later rows show.
 */
package jp.co.weltalin.android.ycalendar.widget;

import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.util.ArrayList;
import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleItem;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleLoader;

/**
 * リストウィジェットの情報の取得
 */
public class ListViewAppWidgetRemoteViewsService extends RemoteViewsService {

    /**
     * Static, so every factory the service creates shares it; each load replaces the whole list
     * instead of updating it in place.
     */
    public static ArrayList<ScheduleItem> schedules; //スケジュール

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new ScheduleViewsFactory();
    }

    class ScheduleViewsFactory implements RemoteViewsFactory {

        public void onCreate() {
            Calendar calendar = Calendar.getInstance();
            schedules = new ArrayList<>();
            // Calendar.MONTH is zero-based, so adding 1 passes 1 to 12: in March MONTH is 2 and
            // the loader receives 3.
            schedules = ScheduleLoader.getMonthlySchedules(getApplicationContext(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);//スケジュールを取得
        }

        public void onDataSetChanged() {
            Calendar calendar = Calendar.getInstance();
            schedules = new ArrayList<>();
            schedules = ScheduleLoader.getMonthlySchedules(getApplicationContext(), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);//スケジュールを再取得
        }

        public void onDestroy() {
        }

        public int getCount() {
            // The null check shows an empty list when the loader returns null.
            return schedules != null ? schedules.size() : 0;
        }

        public RemoteViews getViewAt(int position) {
            // A position past the end, possible after the list is replaced by a shorter one,
            // returns null instead of throwing.
            if (position >= schedules.size()) {
                return null;
            }
            RemoteViews rv = new RemoteViews(getApplicationContext().getPackageName(), R.layout.list_item_schedule);   //リストアイテムのViewsを生成
            rv.setTextViewText(R.id.textView_title, schedules.get(position).getTitle());

            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            startTime.setTimeInMillis(schedules.get(position).getStartTime());
            endTime.setTimeInMillis(schedules.get(position).getEndTime());
            Intent intent = new Intent();

            // A fill-in intent only takes effect when merged with a pending-intent template set on
            // the collection view.
            rv.setOnClickFillInIntent(R.id.textView_title, intent);   //リストアイテムタップ時のIntent
            return rv;
        }

        public RemoteViews getLoadingView() {
            return null;
        }

        public int getViewTypeCount() {
            return 1;
        }

        public long getItemId(int position) {
            return position;
        }

        public boolean hasStableIds() {
            return true;
        }
    }
}
