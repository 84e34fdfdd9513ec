package app.request;

import app.model.OpenContext;
import app.model.ParamMap;
import jp.co.weltalin.approach.exception.ApproachException;

/**
 * Interface for the Approach open and error handling
 */
public interface OpenListener {

    void onError(final ApproachException e);

    /**
     * Returning false cancels the app launch or the store tracking. params holds ap_to ("1" app,
     * "2" store) and ap_id.
     */
    boolean shouldOpen(final OpenContext ctx, final ParamMap params);
}
