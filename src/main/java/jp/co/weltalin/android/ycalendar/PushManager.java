/*
 * Keeps the device's push topic subscriptions in step with the app's state. syncTags fetches the
 * current topics and builds the wanted set from the app version and the login state. When the two
 * sets differ, it deletes the old topics and subscribes the new ones. Plain topics go out without
 * auth, while the silent sync topic is subscribed through the authenticated path with the user's
 * access token and guid. The remaining public methods pass notification permission, the token and
 * a bulk unsubscribe straight to the library.
 */
package jp.co.weltalin.android.ycalendar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import app.calendar.model.Guid;
import app.push.PushConfig;
import util.AppLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jp.co.weltalin.android.ycalendar.setting.AppVersionUtil;
import jp.co.weltalin.pushpf.util.PushException;

import push.util.NotificationUtil;
import push.util.PushListener;
import cybevio.CybevioManager;

/**
 * Singleton over app.push.PushManager. Each operation re-applies the push config with the auth type it
 * needs, because the auth and no-auth calls share one underlying client. this.context is set only
 * in initPushConfig, so initialize(context) must run before any other method here.
 */
public class PushManager {
    private static final String TAG = "b";
    private static PushManager INSTANCE = new PushManager();
    private Context context;

    private PushManager() {
    }

    /**
     * True only when both maps exist, have the same size, and every old key maps to the same value
     * in the new map.
     */
    private boolean isSameTags(Map<String, Boolean> oldTags,
            Map<String, Boolean> newTags) {
        if (oldTags == null || newTags == null) {
            return false;
        }
        int oldSize = oldTags.size();
        int newSize = newTags.size();
        boolean isSameValue = true;
        for (String key : oldTags.keySet()) {
            if (oldTags.get(key) != newTags.get(key)) {
                isSameValue = false;
                break;
            }
        }
        return oldSize == newSize  && isSameValue;
    }

    /**
     * Prefixes "01", then the group, then the key with its dots removed. For example, group V and
     * version 1.2.3 give 01V123, and no group or key gives just 01.
     */
    private String buildTagKey(String group, String key) {
        StringBuilder builder = new StringBuilder("01");
        if (group != null) {
            builder.append(group);
        }
        if (key != null) {
            String removedDot = key.replaceAll("\\.", "");
            builder.append(removedDot);
        }
        return builder.toString();
    }

    /**
     * For a logged-in user on version 1.2.3 this yields 01, 01V123 and 01L1, all mapped to true.
     */
    private Map<String, Boolean> buildTags(boolean isLogin) {
        Map<String, Boolean> tags = new HashMap<>();
        String baseKey = buildTagKey(null, null);
        tags.put(baseKey, true);
        tags.put(buildTagKey("V", AppVersionUtil.getVersionName(context)), true);
        tags.put(buildTagKey("L", isLogin ? "1" : "0"), true);
        return tags;
    }

    /**
     * Holds only SYNC01 when the flag is set, and stays empty otherwise.
     */
    private Map<String, Boolean> buildSilentTags(boolean isPushSync) {
        Map<String, Boolean> tags = new HashMap<>();
        if (isPushSync) {
            tags.put("SYNC01", true);
        }
        return tags;
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private void initPushConfig(Context context, PushConfig.AuthType authType) {
        PushConfig config = new PushConfig();
        config.appName = "apppkgcal";
        config.authType = authType;
        config.hostName = "YOUR_APP_ID";
        app.push.PushManager.getInstance().initialize(context, config);
        this.context = context;
    }

    public void syncTags() {
        // The method reference runs as the library's result callback.
        fetchTopicStates(this::onTagsResult);
    }

    private void onTagsResult(Object currentTopics, PushException exception) {
        // A failed fetch changes nothing.
        if (exception != null) {
            return;
        }
        boolean isLogin = CybevioManager.getInstance(context).isLoginAvailable();
        Map<String, Boolean> tags = buildTags(isLogin);
        // The login state also decides the silent tag, so SYNC01 is wanted only for a logged-in
        // user.
        Map<String, Boolean> silentTags = buildSilentTags(isLogin);
        Map<String, Boolean> newTags = new HashMap<>();
        newTags.putAll(tags);
        newTags.putAll(silentTags);

        // The comparison uses the merged map, so a logged-in user's current topics must include
        // SYNC01 for the update to be skipped.
        if (currentTopics != null) {
            Map<String, Boolean> oldTags = (Map<String, Boolean>) currentTopics;
            if (isSameTags(oldTags, newTags)) {
                return;
            }
            // Every old topic is deleted, not only the changed ones, before the new set is
            // subscribed.
            unsubscribeNoAuth(oldTags.keySet());
        }
        // Only the non-silent tags go through the no-auth path. SYNC01 is sent by subscribeAuth.
        subscribeNoAuth(tags);
        if (isLogin) {
            subscribeAuth(silentTags.keySet());
        }
    }

    private void sendTags(Set<String> tags, boolean isSubscribe) {
        // Null or empty sets make no library call.
        if (tags != null && !tags.isEmpty()) {
            app.push.PushManager.getInstance().setTopicsState(tags, isSubscribe, null);
        }
    }

    private void subscribeNoAuth(Map<String, Boolean> tags) {
        initPushConfig(this.context, PushConfig.AuthType.NO_AUTH);
        Set<String> subscribeSet = new HashSet<>();
        Set<String> unsubscribeSet = new HashSet<>();
        for (String key : tags.keySet()) {
            // With tags from buildTags every value is true, so the unsubscribe set stays empty.
            if (tags.get(key)) {
                subscribeSet.add(key);
            } else {
                unsubscribeSet.add(key);
            }
        }
        sendTags(subscribeSet, true);
        sendTags(unsubscribeSet, false);
    }

    @SuppressLint("CheckResult")
    private void subscribeAuth(Set<String> tags) {
        // Without a saved guid, no authenticated subscription is attempted.
        Guid guid = AppComponentFactory.createEventRepository(context).getCurrentGuid();
        if (guid != null) {
            try {
                initPushConfig(this.context, PushConfig.AuthType.AUTH);
                CybevioManager manager = CybevioManager.getInstance(this.context);
                // After switching to AUTH, the client subscribes with the access token, tags
                // itself with the guid value, and removes the literal tag guid before sending the
                // silent topics. An exception in any of these steps skips the rest and is only
                // logged.
                app.push.PushManager.getInstance().subscribe(manager.getAccessToken());

                app.push.PushManager.getInstance().setTag(guid.getValue());
                app.push.PushManager.getInstance().removeTag("guid");

                sendTags(tags, true);
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "Failed to subscribe Silent Push.", e);
            }
        } else {
            AppLog.warn(TAG, "Guid has not saved yet.");
        }
    }

    private void unsubscribeTags(Set<String> tags) {
        if (tags != null && !tags.isEmpty()) {
            app.push.PushManager.getInstance().deleteTopics(tags, null);
        }
    }

    private void unsubscribeNoAuth(Set<String> tags) {
        initPushConfig(this.context, PushConfig.AuthType.NO_AUTH);
        unsubscribeTags(tags);
    }

    public void checkNotificationPermission(Activity activity) {
        app.push.PushManager pushManager = app.push.PushManager.getInstance();
        // The permission request does not wait for the user's answer; registration is synced
        // either way.
        if (!NotificationUtil.isPermissionGranted(activity.getApplicationContext())) {
            NotificationUtil.requestPermission(activity);
        }
        pushManager.syncRegistration(null);
    }

    public String getToken() {
        return app.push.PushManager.getInstance().getToken();
    }

    public void fetchTopicStates(PushListener listener) {
        initPushConfig(this.context, PushConfig.AuthType.NO_AUTH);
        // Re-applies the no-auth config first, so a preceding subscribeAuth does not leave the
        // fetch on the auth setting.
        app.push.PushManager.getInstance().fetchTopicStates(listener);
    }

    /**
     * Push通知に必要な初期化処理
     */
    public void initialize(final Context context) {
        // Stores context, which every later call reads through initPushConfig.
        initPushConfig(context, PushConfig.AuthType.NO_AUTH);
    }

    public void unsubscribeAll() {
        initPushConfig(this.context, PushConfig.AuthType.NO_AUTH);
        // A null set asks the push library to delete every topic.
        app.push.PushManager.getInstance().deleteTopics(null, null);
    }
}
