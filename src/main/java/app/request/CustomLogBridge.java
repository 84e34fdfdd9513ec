/*
 * Connects to an optional logging SDK by reflection, so the app runs whether or not those classes
 * are present. The constructor looks up a logger singleton, an event sender and a page-view
 * requester, keeping each resolved class, instance and method in fields. sendEvent uses those
 * fields to check that logging has started, ensure a cookie exists, and log the event. Fields that
 * were not resolved stay null and are checked before each use. Repeated events are dropped by
 * remembering the last type and id.
 */
package app.request;

import android.content.Context;
import android.os.Handler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import app.model.ApproachTypes;

/**
 * Class for connecting CustomLog SDK
 */
public class CustomLogBridge {
    /**
     * CustomLogger class
     */
    private Class<?> loggerClass = null;

    /**
     * CustomLogSender class
     */
    private Class<?> senderClass = null;

    /**
     * CustomLogPvRequest class
     */
    private Class<?> pvRequestClass = null;

    /**
     * CustomLogger instance object
     */
    private Object loggerInstance = null;

    /**
     * CustomLogSender instance object
     */
    private Object senderInstance = null;

    /**
     * CustomLogPvRequest instance object
     */
    private Object pvRequestInstance = null;

    /**
     * CustomLogger:isStarted method
     */
    private Method isStartedMethod = null;

    /**
     * CustomLogSender:logEvent method
     */
    private Method logEventMethod = null;

    /**
     * CustomLogPvRequest:pvRequest method
     */
    private Method pvRequestMethod = null;

    /**
     * CustomLogPvRequest:getEICookie method
     */
    private Method eiCookieMethod = null;

    /**
     * Class loader for CustomLog SDK
     */
    private ClassLoader classLoader = null;

    /**
     * to save last request event id
     */
    private String lastDlid = "";

    /**
     * to save last request event command
     */
    private String lastType = "";

    /**
     * Application context
     */
    private Context context;

    public CustomLogBridge(Context context) {
        this.context = context;

        // class loader
        classLoader = context.getClassLoader();
        // Lookups run in the order logger, sender, page-view requester; the first exception ends
        // the try block, so later parts stay null. For example, if the sender class is missing,
        // loggerInstance is set but senderInstance and all page-view fields remain null.
        try {
            // CustomLogger
            loggerClass = classLoader.loadClass("jp.co.weltalin.android.customlog.CustomLogger");
            if (loggerClass == null) return;
            Method m = loggerClass.getMethod("getInstance");
            // getInstance is invoked with a null receiver, as for a static method.
            loggerInstance = m.invoke(null);
            isStartedMethod = loggerClass.getMethod("isStarted");
            // CustomLogSender
            senderClass = classLoader.loadClass("jp.co.weltalin.android.customlog.CustomLogSender");
            if (senderClass == null) return;
            Constructor<?> ctor = senderClass.getConstructor(new Class[]{Context.class, String.class, String.class});
            // The sender is built with the context, an empty string and a fixed space id string.
            senderInstance = ctor.newInstance(this.context, "", "SPACE_ID_PLACEHOLDER");
            logEventMethod = senderClass.getMethod("logEvent", new Class[]{String.class, HashMap.class});
            // CustomLogPvRequest
            pvRequestClass = classLoader.loadClass("jp.co.weltalin.android.customlog.CustomLogPvRequest");
            if (pvRequestClass == null) return;
            Constructor<?> pvctor = pvRequestClass.getConstructor(new Class[]{Context.class});
            pvRequestInstance = pvctor.newInstance(this.context);
            pvRequestMethod = pvRequestClass.getMethod("pvRequest", new Class[]{String.class, String.class});
            eiCookieMethod = pvRequestClass.getMethod("getEICookie");

        } catch (InvocationTargetException e) {
            Logger.debug("ApproachLog", "Invocation error.(constructor)");
        } catch (IllegalAccessException e) {
            Logger.debug("ApproachLog", "Illegal access error.(constructor)");
        } catch (InstantiationException e) {
            Logger.debug("ApproachLog", "No such class: CustomLogSender");
        } catch (NoSuchMethodException e) {
            Logger.debug("ApproachLog", "Not such method: logEvent");
        } catch (ClassNotFoundException e) {
            Logger.debug("ApproachLog", "CustomLogger SDK class not exists.");
        }
    }

    /**
     * Sending beacon to CustomLog SDK
     *
     * @param params Parameters for sending beacon
     */
    public void sendEvent(final HashMap<String, String> params) {

        if (params != null) {
            // When params is non-null it must contain ap_type, since cmd is dereferenced without a
            // null check.
            String cmd = params.get("ap_type");
            // Duplicate filtering applies only to types other than CUSTOM, and only when ap_dlid
            // is present.
            if (!cmd.equals(ApproachTypes.AppType.CUSTOM)) {
                String dlid = params.get("ap_dlid");
                if (dlid != null) {
                    // skip an event identical to the last one sent
                    if (lastType != null && lastDlid != null && cmd.equals(lastType) && dlid.equals(lastDlid)) {
                        return;
                    }
                    // The pair is recorded before knowing whether the SDK is loaded or started, so
                    // an identical later event is skipped even if this one was never sent.
                    lastType = cmd;
                    lastDlid = dlid;
                }
            }
        }

        if (loggerInstance == null && pvRequestInstance == null) {
            Logger.debug("ApproachLog", "CustomLogger is not loading");
        } else {
            try {
                // If the logger part loaded but reports not started, nothing is sent.
                if (loggerInstance != null && isStartedMethod != null) {
                    if ((Boolean) isStartedMethod.invoke(loggerInstance)) {
                        // CustomLogger start success.
                    } else {
                        Logger.debug("ApproachLog", "CustomLogger has not yet started.");
                        return;
                    }
                }
                // Events are sent only inside this branch, so with the logger present but the
                // page-view part unresolved, sendEvent sends nothing.
                if (pvRequestInstance != null && pvRequestMethod != null && eiCookieMethod != null) {
                    // Check EI cookie
                    Object eiCookie = eiCookieMethod.invoke(pvRequestInstance);
                    if (eiCookie == null) {
                        // No EI cookie
                        pvRequestMethod.invoke(pvRequestInstance, new String("SPACE_ID_PLACEHOLDER"), new String(""));
                        // new Handler() binds to the calling thread's Looper, so sendEvent must
                        // run on a thread that has one whenever this branch is taken.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    if (senderInstance != null && logEventMethod != null) {
                                        // The map copy is made when the runnable runs, so changes
                                        // to params during the delay are included.
                                        logEventMethod.invoke(senderInstance, new String("deeplink"), new HashMap<>(params));
                                    }
                                } catch (InvocationTargetException e) {
                                    Logger.debug("ApproachLog", "Invocation error.(CustomLogger sendEvent)");
                                } catch (IllegalAccessException e) {
                                    Logger.debug("ApproachLog", "Illegal access error.(CustomLogger sendEvent)");
                                }
                            }
                        }, 3000);
                    } else {
                        // EI cookie OK
                        if (senderInstance != null && logEventMethod != null) {
                            logEventMethod.invoke(senderInstance, new String("deeplink"), new HashMap<>(params));
                        }
                    }
                }

            } catch (InvocationTargetException e) {
                Logger.debug("ApproachLog", "Invocation error.(CustomLogger sendEventBeacon)");
            } catch (IllegalAccessException e) {
                Logger.debug("ApproachLog", "Illegal access error.(CustomLogger sendEventBeacon)");
            }
        }
    }
}
