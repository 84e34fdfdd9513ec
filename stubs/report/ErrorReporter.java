package report;

import android.content.Context;
import android.util.Log;

/** Stand-in for the login SDK's error report sender: logs the report. */
public class ErrorReporter {
    private final String clientId;

    public ErrorReporter(Context context, String clientId) {
        this.clientId = clientId;
    }

    public void report(String tag, String message) {
        Log.w(tag, message + " (client " + clientId + ")");
    }
}
