package json;

import com.google.gson.Gson;

/**
 * Reads JSON text into an object of the given class with Gson.
 */
public class GsonParser {

    private final Gson gson = new Gson();

    public <T> T fromJson(final String json, final Class<T> type) {
        return gson.fromJson(json, type);
    }
}
