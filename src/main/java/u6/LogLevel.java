package u6;

public abstract class LogLevel {

    // Android-Log.ERROR : 6
    // Android-Log.WARN  : 5
    // Android-Log.INFO  : 4
    // Android-Log.DEBUG : 3
    // Android-Log.VERBOSE:2
    // all not show       :n 7<=
    private static int level = 4;
    
    /**
     * Threshold read by AdLog; at 4 only INFO, WARN and ERROR print.
     */
    public static synchronized int getLevel() {
        return level;
    }
}
