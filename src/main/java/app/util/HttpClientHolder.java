package app.util;

import ti.z_2;

public class HttpClientHolder {
    private static z_2 client;

    /**
     * Built on the first call; later calls reuse that instance.
     */
    public static z_2 getClient() {
        z_2 current = client;
        if (current != null) {
            return current;
        }
        client = HttpUtil.buildClient();
        return client;
    }
}
