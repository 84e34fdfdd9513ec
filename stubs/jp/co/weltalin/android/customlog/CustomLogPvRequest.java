// Stand-in for the CustomLog analytics SDK's page-view count request (not available here): there
// is no count server, so a request starts, is written to the Android log under the tag
// "CustomLogPvRequest" and succeeds. No EI cookie is ever issued.
package jp.co.weltalin.android.customlog;

import android.content.Context;
import android.util.Log;

public class CustomLogPvRequest {
    private CustomLogPvRequestListener listener;

    public CustomLogPvRequest(Context context) {
    }

    public void setCustomLogPvRequestListener(CustomLogPvRequestListener listener) {
        this.listener = listener;
    }

    public void pvRequest(String spaceId, String accessToken) {
        if (listener != null) {
            listener.requestStart();
        }
        Log.i("CustomLogPvRequest", "pv " + spaceId);
        if (listener != null) {
            listener.requestSuccess();
        }
    }

    public String getEICookie() {
        return null;
    }
}
