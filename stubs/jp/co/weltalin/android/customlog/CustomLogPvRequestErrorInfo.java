// Stand-in for the CustomLog analytics SDK's page-view request error (not available here).
package jp.co.weltalin.android.customlog;

public class CustomLogPvRequestErrorInfo {
    public final int httpStatusCode;
    public final String errorCode;
    public final String errorMessage;

    public CustomLogPvRequestErrorInfo(int httpStatusCode, String errorCode, String errorMessage) {
        this.httpStatusCode = httpStatusCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
