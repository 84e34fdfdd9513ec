package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the sign-in service's token and user-info endpoints, on 127.0.0.1 with a free
 * port; the system property {@code cybevio.login.baseUrl} set to {@link #baseUrl()} points the
 * login SDK stand-in at it.
 * <ul>
 * <li>POST /cybevio/v2/token grant_type=authorization_code&amp;code=C: a code added with
 * {@link #addUser} signs that user in (access, refresh and ID token, whose "sub" is the yid);
 * any other code gets 400 {"error":"access_denied"}.</li>
 * <li>POST /cybevio/v2/token grant_type=refresh_token&amp;refresh_token=R: a refresh token it gave
 * out gets a new access token; a revoked or unknown one gets 400 {"error":"invalid_grant"}.</li>
 * <li>POST /cybevio/v2/slogin id_token=T: switching to the ID token's user; a user signed in
 * here (refresh not revoked) gets {@code <Result><Yid>yid</Yid></Result>}, else
 * {@code <Error><Code>10500</Code></Error>}.</li>
 * <li>POST /cybevio/v2/fido/register access_token=A: a FIDO registration session
 * {"session": "fido-yid-..."} for the token's user; an unknown token gets 401.</li>
 * <li>POST /cybevio/v2/fido/authorization session=S: {"service_url": base + "/fido/done?session=S"};
 * no session gets 400.</li>
 * <li>POST /cybevio/v2/fido/sign/options yid=Y&amp;device_id=D: a challenge {"challenge": C} for a user
 * with a FIDO registration; a user without one gets 404 {"error":"not_found_keyid"}.</li>
 * <li>POST /cybevio/v2/fido/sign/result challenge=C&amp;assertion=A&amp;device_id=D: the assertion of
 * the FIDO client stand-in ("signed:D:C") gets a sign session {"session": S}; anything else 400
 * {"error":"invalid_assertion"}.</li>
 * <li>GET /connect/v2/authorization?redirect_uri=R&amp;state=T&amp;nonce=N&amp;fido_session=S: for a
 * sign session, a redirect (302) to R with a one-time authorization code for the token endpoint,
 * an ID token (with the nonce) and the state (and the request's service_url); else a redirect
 * with error=login_required.</li>
 * <li>GET /cybevio/v2/attribute with "Authorization: Bearer A": the user's info
 * ({"sub","nickname"}); a token it does not know gets 401 with
 * {@code WWW-Authenticate: Bearer error="invalid_token"}.</li>
 * </ul>
 * Plain JDK HTTP server, no outside code.
 */
public class LoginServer {
    private final HttpServer server;
    private final Map<String, String[]> usersByCode = new HashMap<>();
    private final Map<String, String> yidByRefresh = new HashMap<>();
    private final Map<String, String> yidByAccess = new HashMap<>();
    private final Map<String, String> nicknames = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> fidoSessions = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> yidByChallenge = new HashMap<>();
    private final Map<String, String> yidBySignSession = new HashMap<>();
    private long tokenLifetimeSeconds = 3600;

    public LoginServer() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open login stand-in server", e);
        }
        server.createContext("/", this::handle);
    }

    /** A user who signs in with the authorization code {@code code}. */
    public synchronized LoginServer addUser(String code, String yid, String nickname) {
        usersByCode.put(code, new String[]{yid});
        nicknames.put(yid, nickname);
        return this;
    }

    /** Lifetime of the tokens given out from now on (seconds); 0 or less gives expired tokens. */
    public synchronized LoginServer setTokenLifetimeSeconds(long seconds) {
        tokenLifetimeSeconds = seconds;
        return this;
    }

    /** Revokes every refresh token of the user (a refresh then gets invalid_grant). */
    public synchronized void revoke(String yid) {
        yidByRefresh.values().removeIf(yid::equals);
    }

    /** Forgets every access token given out so far (they get 401 invalid_token from now on). */
    public synchronized void expireAccessTokens() {
        yidByAccess.clear();
    }

    /** The access tokens given out so far to the user, oldest first. */
    public synchronized List<String> accessTokensOf(String yid) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> e : yidByAccess.entrySet()) {
            if (e.getValue().equals(yid)) out.add(e.getKey());
        }
        return out;
    }

    /** FIDO registration sessions opened so far, oldest first. */
    public List<String> fidoSessions() {
        synchronized (fidoSessions) {
            return new ArrayList<>(fidoSessions);
        }
    }

    public LoginServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        requests.add(method + " " + path);
        String body = read(exchange.getRequestBody());
        try {
            if ("POST".equals(method) && path.equals("/cybevio/v2/token")) {
                Map<String, String> form = parseForm(body);
                if ("authorization_code".equals(form.get("grant_type"))) {
                    signIn(exchange, form.get("code"));
                } else if ("refresh_token".equals(form.get("grant_type"))) {
                    refresh(exchange, form.get("refresh_token"));
                } else {
                    send(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
                }
            } else if ("POST".equals(method) && path.equals("/cybevio/v2/fido/register")) {
                String yid = yidByAccess.get(parseForm(body).get("access_token"));
                if (yid == null) {
                    send(exchange, 401, "{\"error\":\"invalid_token\"}");
                } else {
                    String session = "fido-" + yid + "-" + UUID.randomUUID();
                    fidoSessions.add(session);
                    send(exchange, 200, "{\"session\":" + StandInServer.quote(session) + "}");
                }
            } else if ("POST".equals(method) && path.equals("/cybevio/v2/fido/authorization")) {
                String session = parseForm(body).get("session");
                if (session == null || session.isEmpty()) {
                    send(exchange, 400, "{\"error\":\"invalid_request\"}");
                } else {
                    send(exchange, 200, "{\"service_url\":" + StandInServer.quote(baseUrl() + "/fido/done?session=" + session) + "}");
                }
            } else if ("POST".equals(method) && path.equals("/cybevio/v2/fido/sign/options")) {
                signOptions(exchange, parseForm(body).get("yid"));
            } else if ("POST".equals(method) && path.equals("/cybevio/v2/fido/sign/result")) {
                signResult(exchange, parseForm(body));
            } else if ("GET".equals(method) && path.equals("/connect/v2/authorization")) {
                authorize(exchange, parseForm(String.valueOf(exchange.getRequestURI().getRawQuery())));
            } else if ("POST".equals(method) && path.equals("/cybevio/v2/slogin")) {
                switchAccount(exchange, parseForm(body).get("id_token"));
            } else if ("GET".equals(method) && path.equals("/cybevio/v2/attribute")) {
                userInfo(exchange, exchange.getRequestHeaders().getFirst("Authorization"));
            } else {
                send(exchange, 404, "{\"error\":\"not_found\"}");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"error\":\"server_error\"}");
        }
    }

    private synchronized void signIn(HttpExchange exchange, String code) throws IOException {
        String[] user = code == null ? null : usersByCode.get(code);
        if (user == null) {
            send(exchange, 400, "{\"error\":\"access_denied\",\"error_description\":\"The sign-in was refused.\"}");
            return;
        }
        String refresh = "rt-" + UUID.randomUUID();
        yidByRefresh.put(refresh, user[0]);
        send(exchange, 200, tokens(user[0], refresh));
    }

    private synchronized void signOptions(HttpExchange exchange, String yid) throws IOException {
        boolean registered = false;
        for (String session : fidoSessions()) {
            registered |= yid != null && session.startsWith("fido-" + yid + "-");
        }
        if (!registered) {
            send(exchange, 404, "{\"error\":\"not_found_keyid\"}");
            return;
        }
        String challenge = "ch-" + UUID.randomUUID();
        yidByChallenge.put(challenge, yid);
        send(exchange, 200, "{\"challenge\":" + StandInServer.quote(challenge) + "}");
    }

    private synchronized void signResult(HttpExchange exchange, Map<String, String> form) throws IOException {
        String challenge = form.get("challenge");
        String yid = challenge == null ? null : yidByChallenge.remove(challenge);
        if (yid == null || !("signed:" + form.get("device_id") + ":" + challenge).equals(form.get("assertion"))) {
            send(exchange, 400, "{\"error\":\"invalid_assertion\"}");
            return;
        }
        String session = "fido-sign-" + UUID.randomUUID();
        yidBySignSession.put(session, yid);
        send(exchange, 200, "{\"session\":" + StandInServer.quote(session) + "}");
    }

    private synchronized void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
        String session = query.get("fido_session");
        String yid = session == null ? null : yidBySignSession.remove(session);
        StringBuilder location = new StringBuilder(String.valueOf(query.get("redirect_uri")));
        location.append(location.indexOf("?") < 0 ? '?' : '&').append("state=").append(encode(query.get("state")));
        if (yid == null) {
            location.append("&error=login_required");
        } else {
            String code = "code-fido-" + UUID.randomUUID();
            usersByCode.put(code, new String[]{yid});
            long now = System.currentTimeMillis() / 1000L;
            String claims = "{\"sub\":" + StandInServer.quote(yid) + ",\"nonce\":" + StandInServer.quote(query.get("nonce"))
                    + ",\"iat\":" + now + ",\"exp\":" + (now + tokenLifetimeSeconds) + "}";
            location.append("&code=").append(encode(code))
                    .append("&id_token=").append(encode(b64("{\"alg\":\"none\"}") + "." + b64(claims) + "."));
            if (query.get("service_url") != null) {
                location.append("&service_url=").append(encode(query.get("service_url")));
            }
        }
        exchange.getResponseHeaders().set("Location", location.toString());
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static String encode(String s) throws IOException {
        return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private synchronized void refresh(HttpExchange exchange, String refresh) throws IOException {
        String yid = refresh == null ? null : yidByRefresh.get(refresh);
        if (yid == null) {
            send(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"The refresh token is invalid.\"}");
            return;
        }
        send(exchange, 200, tokens(yid, refresh));
    }

    private synchronized void switchAccount(HttpExchange exchange, String idToken) throws IOException {
        String yid = null;
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length >= 2) {
            String claims = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"sub\":\"([^\"]*)\"").matcher(claims);
            yid = m.find() ? m.group(1) : null;
        }
        if (yid == null || !yidByRefresh.containsValue(yid)) {
            sendXml(exchange, "<Error><Code>10500</Code></Error>");
            return;
        }
        sendXml(exchange, "<Result><Yid>" + yid + "</Yid></Result>");
    }

    private static void sendXml(HttpExchange exchange, String xml) throws IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized void userInfo(HttpExchange exchange, String authorization) throws IOException {
        String access = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        String yid = access == null ? null : yidByAccess.get(access);
        if (yid == null) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\"");
            send(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        send(exchange, 200, "{\"sub\":" + StandInServer.quote(yid) + ",\"nickname\":"
                + StandInServer.quote(nicknames.get(yid)) + "}");
    }

    private String tokens(String yid, String refresh) {
        long now = System.currentTimeMillis() / 1000L;
        String access = "at-" + UUID.randomUUID();
        yidByAccess.put(access, yid);
        String claims = "{\"sub\":" + StandInServer.quote(yid) + ",\"iat\":" + now + ",\"exp\":" + (now + tokenLifetimeSeconds) + "}";
        String idToken = b64("{\"alg\":\"none\"}") + "." + b64(claims) + ".";
        return "{\"access_token\":" + StandInServer.quote(access) + ",\"refresh_token\":" + StandInServer.quote(refresh)
                + ",\"id_token\":" + StandInServer.quote(idToken) + ",\"token_type\":\"Bearer\",\"expires_in\":"
                + tokenLifetimeSeconds + "}";
    }

    private static String b64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
