// Stand-in for the deep link SDK's token client (the SDK and its token server are not available
// here): on the executor it issues a deep link token for the client id, nonce and auth parameter
// of the target (a SHA-256 digest of the three, hex) and answers with the nonce it was given as
// the server nonce. A missing client id or nonce is answered with a failure.
package app.client;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;

import app.request.AuthCallback;

public class TaskRunner {
    private final ExecutorService executor;

    public TaskRunner(ExecutorService executor) {
        this.executor = executor;
    }

    public void requestToken(final String clientId, final String nonce, final String authParam, final AuthCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (clientId == null || nonce == null) {
                    callback.onFailure(new IllegalArgumentException("client id and nonce are required"));
                    return;
                }
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    byte[] hash = digest.digest((clientId + ":" + nonce + ":" + authParam).getBytes(StandardCharsets.UTF_8));
                    StringBuilder token = new StringBuilder();
                    for (byte b : hash) {
                        token.append(String.format("%02x", b & 0xff));
                    }
                    callback.onAuthToken(token.toString(), nonce);
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
