package savedlogin;

/** Stand-in for the login SDK's record of the current sign-in. */
public class SavedLogin {
    private final String yid;

    public SavedLogin(String yid) {
        this.yid = yid;
    }

    public String getYid() {
        return yid;
    }
}
