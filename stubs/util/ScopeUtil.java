package util;

import java.util.List;

/** Stand-in for the login SDK's scope and list helper. */
public final class ScopeUtil {
    private ScopeUtil() {
    }

    /** Joins the scopes with single spaces, as OAuth wants them. */
    public static String join(String... scopes) {
        StringBuilder sb = new StringBuilder();
        if (scopes != null) {
            for (String s : scopes) {
                if (s == null || s.isEmpty()) continue;
                if (sb.length() > 0) sb.append(' ');
                sb.append(s);
            }
        }
        return sb.toString();
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
