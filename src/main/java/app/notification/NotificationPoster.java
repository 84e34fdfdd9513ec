/*
 * Posts and cancels notifications through NotificationManagerCompat; every posting method ends in
 * notifyInternal. When channel checking is on, notifyInternal looks up the notification's channel.
 * If the channel is missing, the post moves into a ChannelSetupTask callback, so the channel
 * exists before posting. Otherwise the notification is posted at once, and in both paths the
 * caller's callback runs right after the post.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationPoster {

    public interface Action2 {
        void onDone();
    }

    // 指定された通知を取り消す
    public static void notify(final Context context, final int notificationId) {
        // notify and notifyWithTag cancel rather than post. A null tag matches only notifications
        // posted without a tag, so a tagged one with the same ID is left in place.
        notifyWithTag(context,null,notificationId);
    }

    // 指定されたタグと ID の通知を取り消す
    public static void notifyWithTag(final Context context, final String tag, final int notificationId) {
        NotificationManagerCompat notificationMgr = NotificationManagerCompat.from(context);
        notificationMgr.cancel(tag, notificationId);
    }

    public static void notifyNotification(final Context context, final int notificationId, final Notification notification) {
        // Posts with channel checking on and a callback that does nothing.
        notifyChannelSafe(context,null,notificationId,notification);
    }

    public static void notifyWithCallback(final Context context, final int notificationId, final Notification notification, final Action2 callback) {
        notifyInternal(context, null, notificationId, notification, callback, true);
    }

    public static void notifyWithChannelCheck(final Context context, final int notificationId, final Notification notification, final boolean callback) {
        // The boolean is the channel-check flag, not a callback; false posts at once without
        // looking up the channel.
        notifyWithFlag(context, null, notificationId, notification, callback);
    }

    public static void notifyChannelSafe(final Context context, final String tag, final int notificationId, final Notification notification) {
        notifyInternal(context,tag,notificationId,notification,()->noOpAction(), true);
    }

    private static void postThenCallback(final Context context, final String tag, final int notificationId, final Notification notification, Action2 callback) {
        NotificationManagerCompat notificationMgr = NotificationManagerCompat.from(context);
        // Passed to ChannelSetupTask as its callback, so it runs on the main thread after channel
        // setup finishes.
        notificationMgr.notify(tag, notificationId, notification);
        // 通知されてから実行
        callback.onDone();
    }

    private static void noOpAction(){

    }
    private static void noOpCallback(){

    }

    /**
     *
     * @param tag 通知のタグ. 特に指定したい場合のみ。一般的には不要
     * @param callback 通知の送出後に呼ばれる処理
     * @param channeleCheck true なら通知チャンネルの有無を確認し、なければ作成してから通知する
     */
    public static void notifyInternal(final Context context, final String tag, final int notificationId, final Notification notification, final Action2 callback, boolean channeleCheck) {
        // When false, the channel lookup and possible setup are skipped, and the notification is
        // posted directly.
        if(channeleCheck){
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = notification.getChannelId();
            // The lookup uses the channel ID stored in the Notification and returns null if the
            // system has no such channel.
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel == null) {
                // なかったら通知チャンネル作るまで待つ
                // 作り終わってから 既存の「通知を送信」の処理をする
                ChannelSetupTask setupTask = new ChannelSetupTask(context, () -> postThenCallback(context,tag,notificationId,notification, callback));
                // The early return means the post and the callback happen later, asynchronously,
                // and the method returns before the notification is shown.
                setupTask.execute();
                return;
            }
        }
        NotificationManagerCompat notificationMgr = NotificationManagerCompat.from(context);
        notificationMgr.notify(tag, notificationId, notification);
        // 通知されてから実行
        callback.onDone();
    }

    public static void notifyWithFlag(final Context context, final String tag, final int notificationId, final Notification notification, boolean checkFlag){
        // Channel checking follows checkFlag, and the callback does nothing.
        notifyInternal(context,tag,notificationId,notification,()->noOpCallback(),checkFlag);
    }

}
