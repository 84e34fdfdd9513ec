package app.request;

import android.content.Context;

/**
 * ContextHolder
 */
public class ContextHolder {

    /**
     * Application context
     */
    private Context context = null;

    /**
     * Label
     */
    private String label = "";

    /**
     * Tag
     */
    private String tag = "";

    /**
     * Constructor
     *
     * @param context Application context
     */
    public ContextHolder(Context context) {
        // Keeps the context exactly as passed, without calling getApplicationContext.
        this.context = context;
    }

}
