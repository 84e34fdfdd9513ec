/*
 * Wraps a value of type T with a LOADING, SUCCESS or FAILED status and an optional
 * ForceUpdateException. The constructor is private, so instances come only from the three
 * factories: data is set only for SUCCESS and error only for FAILED.
 */
package app.update;

import jp.co.weltalin.android.forceupdate.exception.ForceUpdateException;

public class Resource <T> {
    public enum Status {
        LOADING,
        SUCCESS,
        FAILED
    }

    private final T data;
    private final Status status;
    private final ForceUpdateException error;

    private Resource(Status status, T data, ForceUpdateException error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static <T> Resource<T> failure(ForceUpdateException error) {
        return new Resource<>(Status.FAILED, null, error);
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, null);
    }

    /**
     * A success can still hold null data if null is passed in.
     */
    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public ForceUpdateException getError() {
        return error;
    }

    public T getData() {
        return data;
    }

    public Status getStatus() {
        return status;
    }
}
