package app.http;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the parameters of a WWW-Authenticate challenge such as
 * {@code Bearer error="invalid_token", error_description="..."} into a map (name to value).
 */
public class AuthHeaderParser {
    private static final Pattern PARAM = Pattern.compile("([A-Za-z_]+)\\s*=\\s*(\"([^\"]*)\"|[^,\\s]+)");

    public static Map<String, String> parse(String header) {
        Map<String, String> params = new HashMap<>();
        Matcher m = PARAM.matcher(header);
        while (m.find()) {
            params.put(m.group(1), m.group(3) != null ? m.group(3) : m.group(2));
        }
        return params;
    }
}
