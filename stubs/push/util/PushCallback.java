package push.util;

import jp.co.weltalin.pushpf.util.PushException;

/**
 * Stand-in for the push platform SDK's task callback (push.util.PushCallback): told when a
 * background push task ends; the exception is null on success.
 */
public interface PushCallback {
    void onError(PushException e);
}
