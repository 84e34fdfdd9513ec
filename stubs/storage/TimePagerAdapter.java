package storage;

/** Stand-in for the login SDK's signed-in account entry (its yid and refresh token). */
public class TimePagerAdapter {
    private String yid;

    public void setYid(String yid) {
        this.yid = yid;
    }

    public String getYid() {
        return yid;
    }

    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
