/*
 * Base JobIntentService for push work. startPushService finds the app's most-derived subclass
 * declared in the manifest, caches it in a static field and queues the intent to it with job id
 * 10221. When the work runs, onHandleWork passes it to handlePush, which dispatches by action.
 * Receive goes to onPushReceiveService and then to the abstract handlePushIntent. Delete goes to
 * onPushDismissService, which does nothing unless a subclass overrides it.
 */
package app.push2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import androidx.core.app.JobIntentService;

import push.util.AppLogger;

/**
 * プッシュ受信アクション処理を実行するBaseサービスクラス
 * プッシュ受信後バックグラウンドで処理を行う
 * プッシュデータ受信(RECEIVE)
 * プッシュ削除処理(DELETE)
 */
public abstract class PushServiceBase extends JobIntentService {
    private static final String TAG = "b";

    /**
     * Shared by every caller for the life of the process, so the package lookup happens only until
     * it succeeds once.
     */
    private static Class serviceClass;

    /**
     * PushServiceBase のサブクラスのうち最も下位のサービスを探して起動
     * findServiceClass の結果はキャッシュする
     */
    public static void startPushService(Context context, Intent intent) {
        if(serviceClass == null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
                serviceClass = findServiceClass(packageInfo.services, PushServiceBase.class);
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.error(TAG, "package name is not found" + e.getMessage());
            }
        }
        // Both enqueue methods use the same job id.
        JobIntentService.enqueueWork(context, serviceClass, 10221, intent);
    }

    public static void enqueuePushService(Context context, Intent intent, Class<? extends Service> aClass) {
        JobIntentService.enqueueWork(context, aClass, 10221, intent);
    }


    /**
     * Follows the subclass chain through the declared services. If A extends PushServiceBase and B
     * extends A, the first pass finds A, the recursion from A finds B, and the recursion from B
     * finds nothing, so B is returned. When several services extend the same class, the last one
     * in the array wins. If none is found, baseClass itself is returned.
     */
    private static Class findServiceClass(ServiceInfo[] services, Class<?> baseClass) {
        Class target = null;
        for (ServiceInfo service : services) {
            try {
                // A declared service whose class cannot be loaded is skipped after its stack trace
                // is printed.
                Class<?> klass = Class.forName(service.name);
                Class<?> superClass = klass.getSuperclass();
                if (superClass == baseClass) {
                    target = findServiceClass(services, klass);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return (target != null) ? target : baseClass;
    }

    /**
     * JobIntentService のメソッド
     * 親クラスでPush受信のhandlePushを実行しているため final でオーバーライドさせないようにする
     * サブクラスでのオーバーライドに対応するため PushServiceBase#handlePush() を呼ぶ
     *
     * @param intent  サブクラスに渡されるIntent
     */
    @Override
    final protected void onHandleWork(Intent intent) {
        handlePush(intent);
    }

    /**
     * プッシュデータ受信
     * @param intent インテント情報
     */
    protected void handlePush(Intent intent) {
        AppLogger.debug(TAG, "onHandlePush start");
        String action = intent.getAction();
        AppLogger.debug(TAG, "Action: " + action);
        // getExtras can be null, so the body is logged only when extras are present.
        if (null != intent.getExtras()) {
            AppLogger.debug(TAG, "body:" + intent.getExtras().toString());
        }
        Context context = getApplicationContext();

        if("jp.co.weltalin.pushpf.RECEIVE".equals(action)) {
            // プッシュデータ受信
            AppLogger.debug(TAG,"push receive service");
            onPushReceiveService(context, intent);
        }else if("jp.co.weltalin.pushpf.DELETE".equals(action)){
            // プッシュ削除
            AppLogger.debug(TAG,"push delete service");
            onPushDismissService(context, intent);
        }
        AppLogger.debug(TAG, "onHandleIntent end");
    }

    /**
     * プッシュ削除通知
     * @param context コンテキスト
     * @param intent インテント情報
     */
    protected void onPushDismissService(Context context, Intent intent) {
        // サブクラスで実装させる
    }

    /**
     * プッシュ受信
     * @param context コンテキスト
     * @param intent インテント情報
     */
    protected void onPushReceiveService(Context context, Intent intent) {
        handlePushIntent(intent);
    }

    /**
     * プッシュ受信時の処理
     * @param intent インテント情報
     */
    public abstract void handlePushIntent(Intent intent);
}
