/*
 * Singleton front end for the push SDK. initialize must succeed first; it stores the context, the
 * config, the registrar and the registrar's API client. The other operations check isInitialized
 * and otherwise return quietly, or return false or null. Registration, topic-state and unregister
 * calls run on AsyncTask subclasses that store any PushException in the task's error field, and
 * most of them ensure registration first. Subscribe and the tag calls go straight to the API
 * client on the caller's thread.
 */
package app.push;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

import jp.co.weltalin.pushpf.util.PushException;

import push.api.PushClient;

import push.register.PushRegistrar;

import push.util.AppLogger;
import push.util.MapPushTask;
import push.util.NotificationUtil;
import push.util.PushCallback;
import push.util.PushListener;
import push.util.PushTask;

/**
 * SDK実行クラス
 */
public final class PushManager {

    private static final String TAG = "b";

    /**
     * Created eagerly; all callers share the four fields below, which initialize sets.
     */
    private static final PushManager INSTANCE = new PushManager();

    private PushConfig config = null;
    private PushClient pushApi = null;
    private Context context = null;
    private PushRegistrar registrar = null;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Maps the config level to the logger's constant and falls back to INFO otherwise; a null
     * level throws from the switch.
     */
    private void applyLogLevel(PushConfig.LogLevel level) {
        switch (level) {
            case VERBOSE:
                AppLogger.setLogLevel(AppLogger.VERBOSE);
                break;
            case DEBUG:
                AppLogger.setLogLevel(AppLogger.DEBUG);
                break;
            case INFO:
                AppLogger.setLogLevel(AppLogger.INFO);
                break;
            case WARNING:
                AppLogger.setLogLevel(AppLogger.WARNING);
                break;
            case ERROR:
                AppLogger.setLogLevel(AppLogger.ERROR);
                break;
            default:
                AppLogger.setLogLevel(AppLogger.INFO);
                AppLogger.info(TAG, "Set default LogLevel INFO");
        }

        // Reads this.context, which is why initialize assigns context before calling this method.
        AppLogger.setDebuggable(NotificationUtil.isDebuggable(context));

        AppLogger.debug(TAG, "setLogLevel start. level=" + level);
    }

    /**
     * PushRegisterの初期化が完了済みかチェックする.
     * true = 初期化完了, false = 未完了or失敗
     *
     * @return true/false
     */
    public boolean isInitialized() {
        // initialize nulls context and config when registrar creation fails, so this returns false
        // even if pushApi is left over from an earlier successful run.
        if (config == null || context == null || pushApi == null) {
            AppLogger.error(TAG, "Need initialize before this execute.");
            return false;
        }
        return true;
    }

    /**
     * 登録処理をバックグラウンドで実行する.
     */
    public void syncRegistration(final PushCallback pushCallback) {
        if (!isInitialized()) {
            return;
        }

        // ensureRegistered runs off the calling thread, and a PushException is kept in error
        // rather than thrown.
        new PushTask<Void, Void>(pushCallback) {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    registrar.ensureRegistered();
                } catch (PushException e) {
                    error = e;
                }
                return null;
            }
        }.execute();
    }

    /**
     * 登録されているF Tokenを取得する.
     */
    public String getToken() {
        // Returns null when not initialized; otherwise it returns whatever token the registrar
        // holds.
        if (isInitialized()) {
            return registrar.getToken();
        }

        return null;
    }

    /**
     * 購読しているtopic一覧を取得して、有効な状態か否か取得する.
     *
     * @param listener true/false
     */
    public void fetchTopicStates(final PushListener<Map<String, Boolean>> listener) {
        if (!isInitialized()) {
            return;
        }

        new MapPushTask<Void, Map<String, Boolean>>(listener) {

            @Override
            protected Map<String, Boolean> doInBackground(Void... params) {
                // Stays null if registration or the fetch throws, so the task returns null
                // together with a set error.
                Map<String, Boolean> result = null;
                try {
                    registrar.ensureRegistered();
                    result = pushApi.getTopicStates();
                } catch (PushException e) {
                    error = e;
                }
                return result;
            }
        }.execute();
    }

    /**
     * SDK初期化メソッド.
     *
     * @param context コンテキスト
     * @param config 設定
     */
    public boolean initialize(final Context context, final PushConfig config) {

        // Fields are assigned before applyLogLevel because that method reads context; calling
        // initialize again replaces the previous state.
        this.context = context;
        this.config = config;

        applyLogLevel(config.level);

        try {
            registrar = new PushRegistrar(this.context, this.config);
        } catch (PushException e) {
            // Only context and config are reset here; registrar and pushApi keep any earlier
            // values, but isInitialized still reports false.
            this.context = null;
            this.config = null;

            AppLogger.error(TAG, "PushRegister fail to init.");
            return false;
        }

        // pushApi is set last, after the registrar exists.
        pushApi = registrar.getPushClient();

        AppLogger.info(TAG, "PushManager initialize complete.");

        return true;
    }

    /**
     * 登録済かチェックする.
     *
     * @param user 利用するユーザー番号
     * @return true(登録済)/false(未登録)
     */
    public boolean isRegistered(String user) {
        if (!isInitialized()) {
            return false;
        }
        return registrar.isRegistered(user);
    }

    /**
     * Subscribes a topic.
     *
     * @param topic 購読するTopic
     */
    public void subscribe(final String topic) {
        if (!isInitialized()) {
            return;
        }
        // This call and the two tag calls skip ensureRegistered and run synchronously on the
        // caller's thread.
        pushApi.subscribe(topic);
    }

    /**
     * Sets a tag. ex. member
     *
     * @param memberToken メンバーToken.
     */
    public void setTag(final String memberToken) {
        if (!isInitialized()) {
            return;
        }
        pushApi.setTag(memberToken);
    }

    /**
     * Removes a tag. ex. member
     *
     * @param memberToken メンバーToken.
     */
    public void removeTag(final String memberToken) {
        if (!isInitialized()) {
            return;
        }
        pushApi.removeTag(memberToken);
    }

    /**
     * 購読しているtopicの状態を変更する.<br> サーバ側に登録してある現在のtopicとの差分を取り、サーバ側に存在しないtopicは新規登録し <br>
     * 足りないtopicはサーバから削除します.
     *
     * @param topics topic一覧
     * @param pushCallback PushTaskListener
     */
    public void setTopicsState(final Set<String> topics, final boolean state,
            final PushCallback pushCallback) {
        if (!isInitialized()) {
            return;
        }

        // Null or empty sets are rejected with a log, and the callback is never reached.
        if (topics == null || topics.isEmpty()) {
            AppLogger.error(TAG, "Topics must not be empty.");
            return;
        }

        // The set and flag travel as strings; for example, {a, b} and true become "a,b" and
        // "true", and doInBackground parses the flag back.
        AsyncTask<String, Void, Void> pushTask = new PushTask<String, Void>(pushCallback) {

            @Override
            protected Void doInBackground(String... args) {
                try {
                    registrar.ensureRegistered();
                    pushApi.setTopicsState(args[0], Boolean.parseBoolean(args[1]));
                } catch (PushException e) {
                    error = e;
                }
                return null;
            }
        };
        pushTask.execute(TextUtils.join(",", topics), Boolean.toString(state));
    }

    /**
     * 指定したtopicをサーバから削除します. topicsがnullならば全てのtopicを削除する.
     *
     * @param topics topic一覧.
     * @param pushCallback PushTaskListener
     */
    public void deleteTopics(final Set<String> topics, final PushCallback pushCallback) {
        if (!isInitialized()) {
            return;
        }

        final String topicReplacedString;
        // Null means delete every topic, so args[0] reaches deleteTopics as null; an empty set is
        // rejected instead.
        if (topics == null) {
            AppLogger.info(TAG, "Topics is null, topics will all delete.");
            topicReplacedString = null;
        } else if (topics.isEmpty()) {
            AppLogger.error(TAG, "Topics must not be empty.");
            return;
        } else {
            topicReplacedString = TextUtils.join(",", topics);
        }

        new PushTask<String, Void>(pushCallback) {

            @Override
            protected Void doInBackground(String... args) {
                try {
                    registrar.ensureRegistered();
                    pushApi.deleteTopics(args[0]);
                } catch (PushException e) {
                    error = e;
                }
                return null;
            }
        }.execute(topicReplacedString);
    }

    /**
     * サーバーから登録解除を実行する.
     *
     * @param pushCallback PushTaskListener
     */
    public void unregister(final String uid, final PushCallback pushCallback) {
        if (!isInitialized()) {
            return;
        }

        // Unlike the other tasks, this one does not call ensureRegistered first; uid is captured
        // from the parameter, so execute() passes no arguments.
        new PushTask<String, Void>(pushCallback) {

            @Override
            protected Void doInBackground(String... args) {
                try {
                    registrar.unregister(uid);
                } catch (PushException e) {
                    error = e;
                }
                return null;
            }
        }.execute();
    }
}
