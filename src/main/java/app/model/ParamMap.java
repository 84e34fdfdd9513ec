package app.model;

import java.util.HashMap;

/**
 * The parameters of one deep link event or open decision, by name ("ap_id", "ap_to", ...).
 */
public class ParamMap extends HashMap<String, String> {
}
