/*
 * Sends a Throwable to exactly one destination, based on its type, and the first branch that
 * matches wins. App exceptions are recorded to Crashlytics only when they are flagged recoverable.
 * Server-unavailable errors are counted through the beacon logger and logged locally. Recognised
 * network failures are logged locally only, and everything else is recorded to Crashlytics.
 */
package app.errorreport;

import app.tracking.SensBeaconLogger;
import app.util.DebugLog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import jp.co.weltalin.android.ycalendar.common.exception.ApppkgcalException;
import jp.co.weltalin.android.ycalendar.keystore.RecoveryNetworkException;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;
import jp.co.weltalin.android.ycalendar.ycalendar.web.caldav.ServerUnavailableException;
import jp.co.weltalin.android.ycalendar.cybevio.RefreshTokenNetworkException;

import okhttp3.internal.http2.ConnectionShutdownException;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public class ErrorReporter {
    private static final String TAG = "a";
    
    /**
     * StreamResetException counts as a network error only when its code is PROTOCOL_ERROR; other
     * reset codes fall through to Crashlytics.
     */
    private static boolean isNetworkError(Throwable th){
        return    th instanceof UnknownHostException
                || th instanceof RefreshTokenNetworkException
                || th instanceof RecoveryNetworkException
                || th instanceof SSLException
                || th instanceof SocketTimeoutException
                || th instanceof SocketException
                || th instanceof ConnectionShutdownException
                || (th instanceof StreamResetException
                    && ErrorCode.PROTOCOL_ERROR.equals(((StreamResetException) th).errorCode));
    }
    
    public static void report(Throwable th) {
        if(th instanceof ApppkgcalException){
            ApppkgcalException e = (ApppkgcalException)th;
            // Non-recoverable app exceptions are neither recorded nor logged.
            if(e.getRecoverable()){
                FirebaseCrashlytics.getInstance().recordException(th);
            }
        }else if(th instanceof ServerUnavailableException){
            SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.SERVER_UNAVAILABLE);
            DebugLog.logThrowable(TAG,"ServerUnavailable:",th);
        }else if(isNetworkError(th)){
            DebugLog.logThrowable(TAG,"network err",th);
        }else{
            FirebaseCrashlytics.getInstance().recordException(th);
        }
    }
}
