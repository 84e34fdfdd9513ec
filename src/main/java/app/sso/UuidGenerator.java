/*
 * Returns a random version 4 UUID in its standard 36-character hyphenated form.
 */
package app.sso;

import java.util.UUID;

public class UuidGenerator {

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }
}
