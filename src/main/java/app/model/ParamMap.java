package app.model;

import java.util.HashMap;

/**
 * Query parameters of one deep-link open (ap_to, ap_id ...), handed to OpenListener.shouldOpen and
 * to the deep-link event log.
 */
public class ParamMap extends HashMap<String, String> {
}
