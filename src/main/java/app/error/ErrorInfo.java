package app.error;

/**
 * Error code and message.
 */
public class ErrorInfo {
    /**
     * Code and message are stored as given and never checked, so the message may be null.
     */
    private int code;
    private String message;

    public ErrorInfo(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    /**
     * get error code.
     *
     * @return Returns error code.
     */
    public int getCode() {
        return code;
    }

    /**
     * get error message.
     *
     * @return Returns error message.
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The label in this output is a fixed literal and does not follow the class name.
        return "YJAdSdkErrorInfo{" +
                "Code=" + code +
                ", Message='" + message + '\'' +
                '}';
    }
}
