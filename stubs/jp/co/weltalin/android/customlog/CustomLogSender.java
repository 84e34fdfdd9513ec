// Stand-in for the CustomLog analytics SDK's sender (not available here): only the members the app
// calls. Each event, view and click is written to the Android log under the tag "CustomLogSender"
// as "<kind> <spaceId> <name> <params>".
package jp.co.weltalin.android.customlog;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CustomLogSender {
    private static final String TAG = "CustomLogSender";

    private final String spaceId;

    public CustomLogSender(Context context, String hierarchyId, String spaceId) {
        this.spaceId = spaceId;
    }

    public void logEvent(String eventName, Map<String, String> params) {
        Log.i(TAG, "event " + spaceId + " " + eventName + " " + params);
    }

    public void logView(String hierarchyId, CustomLogList<?> links, Map<String, String> pageParams) {
        Log.i(TAG, "view " + spaceId + " " + links + " " + pageParams);
    }

    public void logView(String hierarchyId, CustomLogList<?> links) {
        logView(hierarchyId, links, null);
    }

    public void logClick(String hierarchyId, String section, String item, String label, Map<String, String> params) {
        Log.i(TAG, "click " + spaceId + " " + section + "/" + item + "/" + label + " " + params);
    }

    public void logClick(String hierarchyId, String section, String item) {
        logClick(hierarchyId, section, item, null, null);
    }
}
