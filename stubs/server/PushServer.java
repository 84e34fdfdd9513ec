/*
 * Keeps in memory a map from each device token, taken from the consumeruri form field, to its
 * topic flags; the version and auth parts of the path are ignored. sub adds an empty sorted topic
 * map and keeps any existing one, and unSub drops the token. subUpdateToken only answers 200 and
 * changes nothing here. usersTopicid and subUpdateTopics both set the listed topics to the state
 * value, remove them for "delete", or clear them all for "delete" with no list. subInfo returns
 * the flags in key order.
 */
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the push platform's subscription server (the endpoints push.api.*PushClient post
 * to: /push/v1/sub, unSub, subUpdateToken, usersTopicid, subUpdateTopics and /push/v2/subInfo, each
 * under auth/noauth/otherauth). Keeps the registered device tokens and their topic states in
 * memory. Plain JDK HTTP server on 127.0.0.1; a test sets the system properties
 * "pushpf.host" to {@link #hostAndPort()} and "pushpf.scheme" to "http".
 */
public class PushServer {
    private final HttpServer server;
    private final Map<String, Map<String, Boolean>> subscriptions = new ConcurrentHashMap<>();

    public PushServer() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open push stand-in server", e);
        }
        server.createContext("/push/", this::handle);
    }

    public PushServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String hostAndPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Device tokens registered so far. */
    public Set<String> registeredTokens() {
        return subscriptions.keySet();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        // "", "push", version, operation, auth type
        String op = parts.length > 3 ? parts[3] : "";
        Map<String, String> form = parse(read(exchange.getRequestBody()));
        String token = form.getOrDefault("consumeruri", "");
        if (token.isEmpty()) {
            send(exchange, 400, "{\"error\":\"consumeruri is required\"}");
            return;
        }
        switch (op) {
            case "sub":
                subscriptions.putIfAbsent(token, new TreeMap<>());
                send(exchange, 200, "{}");
                return;
            case "unSub":
                subscriptions.remove(token);
                send(exchange, 200, "{}");
                return;
            case "subUpdateToken":
                send(exchange, 200, "{}");
                return;
            case "subUpdateTopics":
            case "usersTopicid": {
                Map<String, Boolean> topics = subscriptions.get(token);
                if (topics == null) {
                    send(exchange, 404, "{\"error\":\"not registered\"}");
                    return;
                }
                String state = form.getOrDefault("state", "true");
                String list = form.getOrDefault("topics", "");
                if ("delete".equals(state) && list.isEmpty()) {
                    topics.clear();
                } else {
                    for (String t : list.split(",")) {
                        if (t.isEmpty()) continue;
                        if ("delete".equals(state)) topics.remove(t);
                        else topics.put(t, Boolean.parseBoolean(state));
                    }
                }
                send(exchange, 200, "{}");
                return;
            }
            case "subInfo": {
                Map<String, Boolean> topics = subscriptions.get(token);
                if (topics == null) {
                    send(exchange, 404, "{\"error\":\"not registered\"}");
                    return;
                }
                StringBuilder b = new StringBuilder("{\"topics\":{");
                boolean first = true;
                for (Map.Entry<String, Boolean> e : topics.entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    b.append('"').append(e.getKey().replace("\"", "")).append("\":").append(e.getValue());
                }
                send(exchange, 200, b.append("}}").toString());
                return;
            }
            default:
                send(exchange, 404, "{\"error\":\"unknown\"}");
        }
    }

    private static Map<String, String> parse(String body) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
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
