/*
 * Defines the app's five notification channel groups and eleven channels and registers them with
 * NotificationManager. setupChannels registers the groups and then the channels, and createChannel
 * builds each channel from its ID. Importance, vibration and sound come from CalendarPreferences
 * and from the repository returned by AppComponentFactory.createLocationRepository. The remaining
 * methods read back the system's stored channels (existence, enabled state, vibration, sound
 * title), build system settings intents, and choose between the notifications-off dialog and a
 * channel's settings page. isChannelActive creates the channels on demand when the requested one
 * is missing.
 */
package app.notification;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import app.tracking.SensBeaconLogger;
import app.calendar.api.ColorFilterState;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.SettingKey;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

import notification.NotificationSound;

public class NotificationChannels {
    /**
     * Log tag passed to DebugLog when channel setup fails.
     */
    private static final String TAG = "b";

    // チャンネルグループID
    private static final String GROUP_QUICK_TOOL = "group_id_1000";
    private static final String GROUP_ALARM = "group_id_2000";
    private static final String GROUP_NEWS_INFO = "group_id_3000";
    private static final String GROUP_PUSH = "group_id_4000";
    private static final String GROUP_APPLICATION_INFO = "group_id_5000";

    // チャンネルID
    private static final String CHANNEL_ID_1000_1000 = "channel_id_1000_1000";
    private static final String CHANNEL_ID_1000_2000 = "channel_id_1000_2000";
    private static final String CHANNEL_ID_1000_3000 = "channel_id_1000_3000";
    private static final String CHANNEL_ID_2000_1000 = "channel_id_2000_1000";
    private static final String CHANNEL_ID_2000_2000 = "channel_id_2000_2000";
    private static final String CHANNEL_ID_2000_3000 = "channel_id_2000_3000";
    private static final String CHANNEL_ID_3000_1000 = "channel_id_3000_1000";
    private static final String CHANNEL_ID_4000_1000 = "channel_id_4000_1000";
    private static final String CHANNEL_ID_4000_2000 = "channel_id_4000_2000";
    private static final String CHANNEL_ID_5000_1000 = "channel_id_5000_1000";
    private static final String CHANNEL_ID_5000_2000 = "channel_id_5000_2000";


    /**
     * Groups are registered before channels so that the group IDs passed to setGroup already
     * exist. For IDs that already exist, the system keeps its stored settings, so the values
     * chosen in createChannel matter mainly on first creation.
     */
    public static void setupChannels(final Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannelGroups(context, notificationManager);
        createChannels(context, notificationManager);
    }

    /**
     * Returns a fully configured channel for a known ID, or null for any other ID; createChannels
     * passes only IDs that have a branch here.
     */
    private static NotificationChannel createChannel(final Context context, final String channelId){
        NotificationChannel channel = null;
        ColorFilterState colorFilterState = AppComponentFactory.createLocationRepository(context);

        if(CHANNEL_ID_1000_1000.equals(channelId)){
            // The quick tool channel starts blocked when its setting is 0: 0 gives
            // IMPORTANCE_NONE, and any other value gives IMPORTANCE_DEFAULT.
            int importance = (CalendarPreferences.getInstance(context).getIntSetting(SettingKey.SETTINGS_QUICK_TOOL_SHOW_FLG) == 0) ? NotificationManager.IMPORTANCE_NONE : NotificationManager.IMPORTANCE_DEFAULT;
            channel = new NotificationChannel(channelId, context.getString(R.string.notification_quick_tool_0_set_name), importance);
            channel.setGroup(GROUP_QUICK_TOOL);
            // A null sound URI makes the channel silent; together with the calls below, this
            // channel gives no sound, vibration, badge or light.
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.enableLights(false);
        }
        else if(CHANNEL_ID_1000_2000.equals(channelId)){
            // No setSound call here, so this channel keeps the platform's default notification
            // sound.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            channel = new NotificationChannel(channelId, context.getString(R.string.notification_quick_tool_1_set_name), importance);
            channel.setGroup(GROUP_QUICK_TOOL);
            channel.enableVibration(true);
            channel.setShowBadge(false);
            channel.enableLights(true);
        }
        else if(CHANNEL_ID_1000_3000.equals(channelId)){
            int importance = NotificationManager.IMPORTANCE_LOW;
            channel = new NotificationChannel(channelId, context.getString(R.string.notification_quick_tool_user_task_set_name), importance);
            channel.setGroup(GROUP_QUICK_TOOL);
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.enableLights(false);
        }
        else if(CHANNEL_ID_2000_1000.equals(channelId)){
            // The channel is HIGH when the repository's default filter is enabled and NONE
            // otherwise, so it starts blocked unless that flag is set.
            int importance = (colorFilterState.getDefaultFilter().isEnabled()) ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_NONE;
            channel = new NotificationChannel(channelId, context.getString(R.string.notification_alarm_0_set_name), importance);
            channel.setGroup(GROUP_ALARM);
            // Vibration and sound are both read from the same repository, through isVibrateEnabled
            // and applyChannelSound.
            channel.enableVibration(isVibrateEnabled(context));
            channel.setShowBadge(false);
            channel.enableLights(true);
            applyChannelSound(context, channel);
        }
        else if(CHANNEL_ID_2000_2000.equals(channelId)){
            // Unlike channel 2000_1000, this alarm channel is always created at HIGH importance.
            channel = new NotificationChannel(channelId, context.getString(R.string.notification_alarm_1_set_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setGroup(GROUP_ALARM);
            channel.enableVibration(isVibrateEnabled(context));
            channel.setShowBadge(false);
            channel.enableLights(true);
            applyChannelSound(context, channel);
        }
        else if(CHANNEL_ID_2000_3000.equals(channelId)){
            // Always vibrates, and no setSound call is made, so the default notification sound
            // applies.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            channel = new NotificationChannel(channelId, context.getString(R.string.notification_alarm_renotice_setting_name), importance);
            channel.setGroup(GROUP_ALARM);
            channel.enableVibration(true);
            channel.setShowBadge(false);
            channel.enableLights(true);
        }
        else if(CHANNEL_ID_3000_1000.equals(channelId)) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            channel = new NotificationChannel(channelId, context.getString(R.string.notification_news_0_set_name), importance);
            channel.setGroup(GROUP_NEWS_INFO);
            channel.enableVibration(true);
            channel.setShowBadge(false);
            channel.enableLights(true);
        }
        else if(CHANNEL_ID_4000_1000.equals(channelId)) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            channel = new NotificationChannel(channelId, context.getString(R.string.notification_push_group_information), importance);
            channel.setGroup(GROUP_PUSH);
            channel.enableVibration(true);
            channel.setShowBadge(false);
            channel.enableLights(true);
        }
        else if(CHANNEL_ID_4000_2000.equals(channelId)) {
            // The channel is DEFAULT when the repository reports isFiltered and NONE otherwise.
            int importance = (colorFilterState.isFiltered()) ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_NONE;
            channel = new NotificationChannel(channelId, context.getString(R.string.notification_push_group_scheduled), importance);
            channel.setGroup(GROUP_PUSH);
            channel.enableVibration(true);
            channel.setShowBadge(false);
            channel.enableLights(true);
        }
        else if(CHANNEL_ID_5000_1000.equals(channelId)){
            // LOW importance with no sound, vibration, badge or light.
            int importance = NotificationManager.IMPORTANCE_LOW;
            channel = new NotificationChannel(channelId, context.getString(R.string.notification_app_info_0_set_name), importance);
            channel.setGroup(GROUP_APPLICATION_INFO);
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.enableLights(false);
        }
        else if(CHANNEL_ID_5000_2000.equals(channelId)){
            // Same silent setup as 5000_1000, but at DEFAULT importance, so it still shows in the
            // status bar.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            channel = new NotificationChannel(channelId, context.getString(R.string.notification_app_info_1_set_name), importance);
            channel.setGroup(GROUP_APPLICATION_INFO);
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.enableLights(false);
        }

        // Null only when channelId matched none of the branches above.
        return channel;
    }

    /**
     * All five groups are collected and registered in one call, each with a display name from
     * resources.
     */
    private static void createChannelGroups(final Context context, final NotificationManager notificationManager){
        List<NotificationChannelGroup> channelGroupList = new ArrayList<>();
        channelGroupList.add(new NotificationChannelGroup(GROUP_QUICK_TOOL, context.getString(R.string.notification_quick_tool_group_set_name)));
        channelGroupList.add(new NotificationChannelGroup(GROUP_ALARM, context.getString(R.string.notification_alarm_group_set_name)));
        channelGroupList.add(new NotificationChannelGroup(GROUP_NEWS_INFO, context.getString(R.string.notification_news_group_set_name)));
        channelGroupList.add(new NotificationChannelGroup(GROUP_PUSH, context.getString(R.string.notification_push_group_set_name)));
        channelGroupList.add(new NotificationChannelGroup(GROUP_APPLICATION_INFO, context.getString(R.string.notification_app_info_group_set_name)));
        notificationManager.createNotificationChannelGroups(channelGroupList);
    }

    private static void createChannels(final Context context, final NotificationManager notificationManager){
        // Every ID listed here has a branch in createChannel, so the list built below holds no
        // null entries.
        final String[] channelIdList = new String[]{
            CHANNEL_ID_1000_1000
            ,CHANNEL_ID_1000_2000
            ,CHANNEL_ID_1000_3000
            ,CHANNEL_ID_2000_1000
            ,CHANNEL_ID_2000_2000
            ,CHANNEL_ID_2000_3000
            ,CHANNEL_ID_3000_1000
            ,CHANNEL_ID_4000_1000
            ,CHANNEL_ID_4000_2000
            ,CHANNEL_ID_5000_1000
            ,CHANNEL_ID_5000_2000
        };

        final List<NotificationChannel> channelList = new ArrayList<>();
        for(final String channelId : channelIdList){
            channelList.add(createChannel(context, channelId));
        }
        // All channels are registered in one call, in the order of channelIdList.
        notificationManager.createNotificationChannels(channelList);
    }

    /**
     * Builds, but does not start, an intent for this app's page in the system notification
     * settings.
     */
    public static Intent appNotificationSettingsIntent(final Context context){
        final Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        return intent;
    }

    /**
     * Builds an intent for one channel's settings page; openChannelSettings starts it.
     */
    public static Intent channelNotificationSettingsIntent(final Context context, final String channelId) {
        final Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        return intent;
    }

    /**
     * The "none" string is returned when the channel is missing, has no sound, or its sound URI
     * cannot be resolved to a Ringtone.
     */
    public static String getChannelSoundTitle(final Context context, final String channelId) {
        Uri uri = getChannelSound(context, channelId);
        if(uri != null){
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            if(ringtone != null) {
                return ringtone.getTitle(context);
            }
        }
        return context.getString(R.string.notification_channel_sound_none);
    }

    /**
     * Reads the sound from the channel the system has stored, so it reflects user changes; returns
     * null if the channel is missing or silent.
     */
    public static Uri getChannelSound(final Context context, final String channelId){
        Uri uri = null;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if(channel != null) {
            uri = channel.getSound();
        }
        return uri;
    }

    /**
     * Maps the repository's sound choice to a URI string: Default gives its default URI, Set2
     * gives its own URI, and None or any other subtype gives the empty string, which
     * applyChannelSound treats as silent.
     */
    public static String getSoundUriString(final Context context){
        String soundString = "";
        NotificationSound notificationSound = AppComponentFactory.createLocationRepository(context).getFilterOptions();
        // None leaves soundString empty.
        if(notificationSound instanceof NotificationSound.None){
        } else if(notificationSound instanceof NotificationSound.Default){
            soundString = ((NotificationSound.Default) notificationSound).getDefaultUri().toString();
        } else if(notificationSound instanceof NotificationSound.Set2){
            NotificationSound.Set2 set2Sound= ((NotificationSound.Set2) notificationSound);
            soundString = set2Sound.getUri().toString();
        }
        return soundString;
    }

    /**
     * The vibration choice is whatever the repository's isChanged returns.
     */
    public static boolean isVibrateEnabled(final Context context){
        return AppComponentFactory.createLocationRepository(context).isChanged();
    }

    /**
     * App-wide switch: when it is off, no channel shows notifications, whatever each channel's
     * importance is.
     */
    @Deprecated
    public static boolean areNotificationsEnabled(final Context context) {
        return ((NotificationManager) context.getSystemService
                (Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    /**
     * True only when the system already has a channel with this ID.
     */
    public static boolean hasChannel(Context context, String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService
                (Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        return channel != null;
    }

    /**
     * Returns false when app notifications are off, when the channel does not exist, or when the
     * channel's importance is NONE. For example, a 2000_1000 channel created while the default
     * filter was disabled reports false until the user raises it.
     */
    public static boolean isChannelEnabled(Context context, String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService
                (Context.NOTIFICATION_SERVICE);
        // The app-wide switch is checked first because a channel's importance does not show that
        // the whole app is blocked.
        if (!areNotificationsEnabled(context)) {
            return false;
        }
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel == null) {
            return false;
        }
        return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * アプリのチャンネルがオンかオフか判定
     * チャンネルが有効なときだけ true を返す
     */
    public static boolean isChannelActive(Context context, String channelId) {
        // チャンネル未作成だとオフになっているのでチャンネルの存在有無も確認
        if (!hasChannel(context, channelId)) {
            // Setup runs synchronously on the caller's thread here, unlike the ChannelSetupTask
            // path; a SQLiteException is logged and reported as inactive.
            try {
                // チャンネルがない場合は新しく追加
                setupChannels(context);
            } catch (SQLiteException e) {
                DebugLog.warnWithThrowable(TAG, "", e);
                return false;
            }
        }
        // Even a freshly created channel can report false, for example one created with
        // IMPORTANCE_NONE.
        return isChannelEnabled(context, channelId);
    }

    /**
     * Runs when the dialog's settings button is pressed: it logs the click if a click event was
     * chosen, then opens the app-level notification settings.
     */
    private static void onDialogConfirmed(Enum dialogSettingType, Activity activity) {
        if (dialogSettingType != null) {
            // ダイアログの設定ボタンが押されたことを記録
            SensBeaconLogger.logExecuteCount(dialogSettingType);
        }
        openAppNotificationSettings(activity);
    }

    /**
     * Sets the channel's sound from getSoundUriString. An empty string gives a silent channel, and
     * anything else is parsed as a URI and played with notification usage attributes.
     */
    private static void applyChannelSound(Context context, NotificationChannel channel) {
        String soundUriString = getSoundUriString(context);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        if (soundUriString == null || soundUriString.equals("")) {
            channel.setSound(null, null);
        } else {
            Uri uri = Uri.parse(soundUriString);
            channel.setSound(uri, audioAttributes);
        }
    }

    /**
     * Returns false for a missing channel; otherwise returns the vibration flag of the channel the
     * system has stored.
     */
    public static boolean isChannelVibrating(Context context, String channelId) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        if (channel == null) {
            return false;
        }

        return channel.shouldVibrate();
    }

    /**
     * アプリの通知がオフのときは通知をONにするダイアログを表示し、
     * オンのときはチャンネルの通知設定を開く
     *
     * @param activity   Activity
     * @param channelId  チャンネルID
     */
    public static void showChannelSettingsDialog(Activity activity, String channelId) {
        // With app notifications off, a channel page would not help, so the dialog leads to the
        // app-level page instead. With them on, the channel page opens directly, whether or not
        // the channel itself is enabled.
        if (!areNotificationsEnabled(activity)) {
            // These hold the dialog's show event and its click event. They must be final because
            // the lambda below captures them. For 1000_3000, 2000_3000, 3000_1000, 4000_1000 and
            // 5000_2000 both stay null, so neither event is logged.
            final Enum dialogShowEnum;
            final Enum dialogSettingType;
            if (CHANNEL_ID_2000_2000.equals(channelId)) {
                dialogShowEnum = CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.REM_APP_OFF_DIALOG_SHOW;
                dialogSettingType = CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.REM_APP_OFF_DIALOG_CLICK;
            } else if (CHANNEL_ID_4000_2000.equals(channelId)) {
                dialogShowEnum = CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.PUSH_APP_OFF_DIALOG_SHOW;
                dialogSettingType = CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.PUSH_APP_OFF_DIALOG_CLICK;
            } else if (CHANNEL_ID_2000_1000.equals(channelId)) {
                dialogShowEnum = CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.ALA_APP_OFF_DIALOG_SHOW;
                dialogSettingType = CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.ALA_APP_OFF_DIALOG_CLICK;
            } else if (CHANNEL_ID_1000_1000.equals(channelId)) {
                dialogShowEnum = CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.QT_APP_OFF_DIALOG_SHOW;
                dialogSettingType = CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.QT_APP_OFF_DIALOG_CLICK;
            } else if (CHANNEL_ID_1000_2000.equals(channelId)) {
                dialogShowEnum = CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.WEA_APP_OFF_DIALOG_SHOW;
                dialogSettingType = CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.WEA_APP_OFF_DIALOG_CLICK;
            } else if (CHANNEL_ID_5000_1000.equals(channelId)) {
                dialogShowEnum = CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.BG_APP_OFF_DIALOG_SHOW;
                dialogSettingType = CustomLoggerEventManager.EXECUTE_DETAIL_SETTING.BG_APP_OFF_DIALOG_CLICK;
            } else {
                dialogShowEnum = null;
                dialogSettingType = null;
            }

            // The lambda runs only when the dialog's button is pressed; showOffDialog logs
            // dialogShowEnum itself as the dialog appears.
            ChannelOffDialog.showOffDialog(activity,
                    () -> onDialogConfirmed(dialogSettingType, activity),
                    dialogShowEnum);
        } else {
            openChannelSettings(activity, channelId);
        }
    }

    /**
     * アプリの通知設定を表示
     *
     * @param activity Activity
     */
    public static void openAppNotificationSettings(final Activity activity) {
        // When no activity handles the settings intent, startActivity throws
        // ActivityNotFoundException, and a short error toast is shown instead.
        try {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.aal_disp_SettingFromAppError, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openChannelSettings(final Activity activity, final String channelId) {
        // Same fallback as openAppNotificationSettings, but for the single channel's page.
        try {
            activity.startActivity(channelNotificationSettingsIntent(activity, channelId));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.aal_disp_SettingFromAppError, Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
