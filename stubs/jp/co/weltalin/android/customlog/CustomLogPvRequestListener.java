// Stand-in for the CustomLog analytics SDK's page-view request listener (not available here).
package jp.co.weltalin.android.customlog;

public abstract class CustomLogPvRequestListener {
    public abstract void requestStart();

    public abstract void requestSuccess();

    public abstract void requestFail(CustomLogPvRequestErrorInfo errorInfo);
}
