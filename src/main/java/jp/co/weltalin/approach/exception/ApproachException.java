package jp.co.weltalin.approach.exception;

/**
 * A deep link could not be opened; the cause, when there is one, says why.
 */
public class ApproachException extends Exception {
    public ApproachException() {
        super();
    }

    public ApproachException(String message) {
        super(message);
    }

    public ApproachException(Throwable cause) {
        super(cause);
    }
}
