package pushcommon;

/**
 * Stand-in for the push platform SDK's error detail (pushcommon.AdState) carried by
 * PushException: the HTTP status and the body the push server answered.
 */
public class AdState {
    public final int status;
    public final String body;

    public AdState(int status, String body) {
        this.status = status;
        this.body = body;
    }

    @Override
    public String toString() {
        return "status=" + status + " body=" + body;
    }
}
