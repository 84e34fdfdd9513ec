package util;

/** Stand-in for the login SDK's advertising-id state handed to its FIDO client. */
public final class AdState {
    private static final AdState CURRENT = new AdState();

    private AdState() {
    }

    public static AdState current() {
        return CURRENT;
    }
}
