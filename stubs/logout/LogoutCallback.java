package logout;

/** Stand-in for the login SDK's logout result callback. */
public interface LogoutCallback {
    void onSuccess();

    void onFailure();
}
