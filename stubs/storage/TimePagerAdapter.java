package storage;

/** Stand-in for the login SDK's signed-in account entry (its yid). */
public class TimePagerAdapter {
    private String yid;

    public void setYid(String yid) {
        this.yid = yid;
    }

    public String getYid() {
        return yid;
    }
}
