package jp.co.weltalin.approach.exception;

/**
 * Failure of a deep-link open through app.request.Approach; the subclasses name the step that
 * failed.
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
