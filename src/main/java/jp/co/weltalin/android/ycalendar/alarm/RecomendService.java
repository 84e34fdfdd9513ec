/*
 * Posts recommendation notifications, each shown at most once per preference flag. onHandleIntent
 * runs the keystore upgrade, then dispatches on the suffix of the "ACTION" extra. day1 shows the
 * widget tip when no widget exists, or else the theme tip when isPasswordSet is false; day3 shows
 * the login tip when not logged in, or else the weather tip; day7 shows the font tip; password
 * shows the password tip. Each show method checks its own AppPreferences flag and sets it to 1,
 * then posts through showNotification and logs through SmartSensorClient. showNotification builds
 * a PendingIntent to StartActivity and hands it to postNotification.
 */
package jp.co.weltalin.android.ycalendar.alarm;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import jp.co.weltalin.android.ycalendar.AppSettings;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.StartActivity;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager;
import jp.co.weltalin.android.ycalendar.keystore.KeystoreUtils;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;
import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.weather.WeatherLocationProvider;
import jp.co.weltalin.android.ycalendar.widget.WidgetHelper;

@SuppressLint("InlinedApi")
public class RecomendService extends IntentService {
    
    public RecomendService(String name) {
        
        super(name);
    }
    
    public RecomendService(){
        
        // The system creates the service through this no-argument constructor, which names the
        // worker thread "AlarmService".
        super("AlarmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent returns before the keystore upgrade, so nothing at all runs for it.
        if (intent == null) {
            return;
        }
        
        Context context = getApplicationContext();
        if (KeystoreUtils.needsUpgrade(context)) {
            KeystoreUtils.upgrade(context, 3);
        }
        
        String action = intent.getStringExtra("ACTION");
        if(action != null){
            // Matching uses endsWith, so any action string ending in the suffix is accepted.
            // Suffixes that isRecommendIntent accepts but this chain does not list, such as
            // widget, font, weather and login, post nothing.
            if(action.endsWith("action_day1_recomend")){
                
                // When a widget exists and isPasswordSet is true, neither the widget tip nor the
                // theme tip is shown.
                if(WidgetHelper.hasWidget(context) == false){
                    showWidgetRecommend();
                }else if(isPasswordSet(context)==false){
                    showThemeRecommend();
                }
                
            }else if(action.endsWith("action_day7_recomend")){
                showFontRecommend();
            }else if(action.endsWith("action_day3_recomend")){
                if (!AppSettings.getInstance(this)
                        .isLoggedIn(this)) {
                    showLoginRecommend();
                } else {
                    showWeatherRecommend();
                }
            }else if(action.endsWith("action_password_recomend")){
                showPasswordRecommend();
            }
        }
    }

    private void showWidgetRecommend() {
        
        // The flag is set to 1 before the notification is posted, so later calls skip this tip
        // even if posting fails.
        if(AppPreferences.getInstance(this).getInt("recommend_widget_show" ,  0) != 1){
            
            AppPreferences.getInstance(this).putInt("recommend_widget_show" ,  1);

            // The arguments are the activity id passed to StartActivity, the action value, the
            // intent type, the title and text string ids, and the notification id.
            // showPasswordRecommend also uses id 101, so whichever of the two is posted later
            // replaces the other if both are showing.
            showNotification(
                    3,
                    "start_with_widget_recommend_alarm",
                    "recommend" , 
                    R.string.recommend_notification_widget,
                    R.string.settings_widget_recomend,
                    101);
            
            SmartSensorClient.recordPoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.APPEAL_WIDGET_PUSH);
            
            SmartSensorClient.sendLog(this, "YOUR_SPACE_ID",
                    "we_re_sh",
                    "show", "1");
            
        }
    }

    private void showPasswordRecommend() {
        
        if(AppPreferences.getInstance(this).getInt("recommend_password_show" ,  0) != 1){
            
            AppPreferences.getInstance(this).putInt("recommend_password_show" ,  1);

            showNotification(
                    4,
                    "start_with_passwod_recommend_alarm",
                    "recommend_pass" , 
                    R.string.recommend_notification_passwd,
                    R.string.settings_password_recomend,
                    101);

            SmartSensorClient.sendLog(this, "YOUR_SPACE_ID",
                    "pw_re_sh",
                    "show", "1");
        }
    }

    private void showLoginRecommend() {
        
        if(AppPreferences.getInstance(this).getInt("recommend_login_show" ,  0) != 1){
            
            AppPreferences.getInstance(this).putInt("recommend_login_show" ,  1);
            showNotification(
                    6,
                    "start_with_sync_recommend_alarm",
                    "recommend_sync" , 
                    R.string.recommend_notification_login,
                    R.string.settings_login_recomend,
                    102);
            
            SmartSensorClient.recordPoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.APPEAL_LOGIN_PUSH);
            
            SmartSensorClient.sendLog(this, "YOUR_SPACE_ID",
                    "lo_re_sh",
                    "show", "1");
            
        }
    }
    
    private void showFontRecommend() {
        
        if(AppPreferences.getInstance(this).getInt("recommend_font_show" ,  0) != 1){
            
            AppPreferences.getInstance(this).putInt("recommend_font_show" ,  1);
            showNotification(
                    5,
                    "start_with_font_recommend_alarm",
                    "recommend_font" ,  
                    R.string.recommend_notification_font,
                    R.string.settings_font_recomend,
                    103);
            
            SmartSensorClient.recordPoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.APPEAL_FONT_PUSH);
            
            SmartSensorClient.sendLog(this, "YOUR_SPACE_ID",
                    "ft_re_sh",
                    "show", "1");
        }
    }
    
    private void showThemeRecommend() {
        
        if(AppPreferences.getInstance(this).getInt("recommend_theme_show" ,  0) != 1){
            
            AppPreferences.getInstance(this).putInt("recommend_theme_show" ,  1);
            showNotification(
                    8,
                    "start_with_theme_recommend_alarm",
                    "recommend_theme" , 
                    R.string.recommend_notification_theme,
                    R.string.settings_theme_recomend,
                    104);
            
            //SmartSensorの送信
            SmartSensorClient.recordPoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.APPEAL_THEME_PUSH);
            
            SmartSensorClient.sendLog(this, "YOUR_SPACE_ID",
                    "te_re_sh",
                    "show", "1");
        }
    }
    
    private void showWeatherRecommend() {
        
        //  天気情報が設定されていない場合に通知する
        if(TextUtils.isEmpty(WeatherLocationProvider.getInstance(this).getLocation())){
            
            if(AppPreferences.getInstance(this).getInt("recommend_weather_show" ,  0) != 1){
                
                AppPreferences.getInstance(this).putInt("recommend_weather_show" ,  1);
                showNotification(
                        10,
                        "start_with_weather_recommend_alarm",
                        "recommend_weather" , 
                        R.string.recommend_notification_weather,
                        R.string.settings_weather_recomend,
                        105);
                
                SmartSensorClient.recordPoint(SmartSensorEventManager.EXECUTE_POINT_COUNT.APPEAL_WEATHER_PUSH);
                SmartSensorClient.sendLog(this, "YOUR_SPACE_ID",
                        "wt_re_sh",
                        "show", "1");
            }
        }
    }
    
    /**
     * The two string resources are resolved here, so the show methods pass only resource ids.
     */
    private void showNotification(int uppdation , String ActionValue , String EXTRA_VALUE , int headliningId , int contexttextId , int notificationId){
        String headlining = getString(headliningId);
        String caption = getString(contexttextId);
        PendingIntent contentIntent = createPendingIntent(uppdation , ActionValue , EXTRA_VALUE);
        postNotification(this , headlining, caption, contentIntent, notificationId);
    }
    
    /**
     * PendingIntent を設定します。
     *
     * @return 生成した PendingIntent
     */
    private PendingIntent createPendingIntent(int uppdation , String ActionValue , String EXTRA_VALUE) {
      // The intent targets StartActivity explicitly. "APP_ACTIVITY_ID" carries the first argument,
      // EXTRA_KEY carries the action value, and setType stores the third argument as the intent
      // type.
      Intent i = new Intent();
      i.setClass(this, StartActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
      i.putExtra("APP_ACTIVITY_ID", uppdation);
      i.putExtra(AppPreferences.EXTRA_KEY, ActionValue);
      i.setType(EXTRA_VALUE);
        
      // Because the request code is always 0, PendingIntents are told apart by
      // Intent.filterEquals, which compares the type but not the extras. A distinct type per
      // recommendation therefore keeps each one separate, and FLAG_UPDATE_CURRENT replaces the
      // extras when the type repeats.
      return PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    /**
     * Returns true only when the intent is non-null and its "ACTION" extra ends with one of the
     * eight listed suffixes; a missing extra gives false.
     */
    public static boolean isRecommendIntent(Intent intent){
        
        if(intent != null){
            
            String action = intent.getStringExtra("ACTION");

            if(action != null){
                if(action.endsWith("action_widget_recomend") ||
                        action.endsWith("action_day1_recomend") ||
                        action.endsWith("action_day3_recomend") ||
                        action.endsWith("action_day7_recomend") ||
                        action.endsWith("action_font_recomend") ||
                        action.endsWith("action_password_recomend") ||
                        action.endsWith("action_weather_recomend") ||
                        action.endsWith("action_login_recomend")){
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Returns true only when the stored passcode is non-empty and the show flag is exactly 1.
     */
    public static boolean isPasswordSet(Context context){
        
        String passCode = AppPreferences.getInstance(context).getString("settings_pass_code", "");
        int _bool = AppPreferences.getInstance(context).getInt("settings_password_show_flg", 0);
        
        if(passCode != null && passCode.length() > 0 && _bool == 1){
            return true;
        }else{
            return false;
        }
    }
    
    /**
     * Notification を設定します。
     * @param title タイトル
     * @param text 本文
     * @param contentIntent PendingIntent
     */
    @SuppressWarnings("deprecation")
    private void postNotification(Context ctx, String title, CharSequence text, PendingIntent contentIntent ,int notificationId) {
        
        //通知設定
        Notification notification;
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        
        // From Lollipop onward the small icon is ic_push_for_android5, and before that it is the
        // launcher icon. Both branches decode the launcher icon as the large icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           notification = new Notification.Builder(this)
            .setContentTitle(title)
            .setContentIntent(contentIntent)
            .setSmallIcon(R.drawable.ic_push_for_android5)
            .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher))
            .setContentText(text)
            .build();
           
        } else {
           notification = new Notification.Builder(this)
            .setContentTitle(title)
            .setContentIntent(contentIntent)
            .setSmallIcon(R.drawable.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher))
            .setContentText(text)
            .build();
        }
        
        //  通知をクリックしたらクリアする
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        
        //  通知を投げる
        notificationManager.notify(notificationId, notification);
    }
}
