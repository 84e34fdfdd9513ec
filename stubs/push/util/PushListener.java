package push.util;

import jp.co.weltalin.pushpf.util.PushException;

/**
 * Stand-in for the push platform SDK's result listener (push.util.PushListener): receives the
 * result of a background push task, or null and the error.
 */
public interface PushListener<T> {
    void onResult(T result, PushException e);
}
