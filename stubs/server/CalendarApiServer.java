/*
 * Serves an in-memory imitation of the calendar schedule API over a local HTTP server on
 * 127.0.0.1. handle first checks the bearer token, then uses up any one-shot failure set by
 * failNext, and then sends the method and path to the folder, event, event-calendar or linkage
 * handler. Every stored change goes through putFolder or putEvent, which stamp it with tick().
 * That seconds clock rises with each call, so a GET that carries clientLastGetTime returns only
 * entries stamped after that time. Tests seed and read the state through the synchronized public
 * methods.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the calendar API server that the app's schedule sync talks to (the v4 schedule API
 * behind RetrofitFactory.Type.CALENDAR_YAHOO_APIS). It runs on 127.0.0.1, keeps what it is sent in
 * memory and answers from it:
 * <ul>
 * <li>GET v4/folders?clientLastGetTime=s, PUT v4/folder</li>
 * <li>GET v4/events?folderId=n&amp;clientLastGetTime=s, POST/PUT/DELETE v4/events (NDJSON bodies)</li>
 * <li>POST/DELETE v4/eventcalendar, GET v4/eventcalendar/master?id=a,b</li>
 * <li>GET v2/linkage/status?required=..: the mail, Yamato and Sagawa linkage states the test sets
 * ({@link #setLinkageStatus}); none linked until then</li>
 * </ul>
 * Every request needs "Authorization: Bearer &lt;token&gt;" (or a token that the login stand-in gave the
 * user, see {@link #acceptTokensOf}), otherwise the answer is 401 with an ErrorResponse body. Times are in seconds; each change gets a server time after the last one so
 * that a later clientLastGetTime only sees what changed since.
 * <p>
 * Start it with {@link #start()}; {@link #baseUrl()} is what the system property
 * {@link #BASE_URL_PROPERTY} must hold for RetrofitFactory to call it. {@code main} runs it alone.
 */
public final class CalendarApiServer {

    /** System property read by RetrofitFactory for the calendar API base URL. */
    public static final String BASE_URL_PROPERTY = "api.base.CALENDAR_YAHOO_APIS";

    private static final int EVENT_CALENDAR_FOLDER_TYPE = 2;

    private final Gson gson = new Gson();
    private final String token;
    private final String guid;
    private volatile LoginServer login;
    private volatile String lastAuthorization;
    private HttpServer http;

    private final Map<Integer, JsonObject> folders = new LinkedHashMap<>();
    private final Map<Integer, Long> folderTimes = new HashMap<>();
    /** folderId -> (eventId/recurId -> event) */
    private final Map<Integer, Map<String, JsonObject>> events = new LinkedHashMap<>();
    private final Map<String, Long> eventTimes = new HashMap<>();
    /** remoteGuid/remoteId -> the events an event calendar hands to a new subscriber. */
    private final Map<String, List<JsonObject>> eventCalendarContents = new HashMap<>();
    private JsonObject eventCalendarMaster;
    private JsonObject linkageStatus = linkage(false, false, -1, false, -1);
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, int[]> failures = new HashMap<>();
    private final Map<String, JsonObject> failureBodies = new HashMap<>();
    private String[] rejectedEvents;
    private long clock;
    private int nextFolderId = 1000;

    public CalendarApiServer(String token, String guid) {
        this.token = token;
        this.guid = guid;
    }

    /** Also takes every access token that the login stand-in has given out to the guid's user. */
    public CalendarApiServer acceptTokensOf(LoginServer login) {
        this.login = login;
        return this;
    }

    /** The Authorization header of the last request. */
    public String lastAuthorization() {
        return lastAuthorization;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        CalendarApiServer server = new CalendarApiServer(args.length > 1 ? args[1] : "token", "guid");
        server.start(port);
        System.out.println("calendar API stand-in at " + server.baseUrl());
    }

    public synchronized String start() throws IOException {
        return start(0);
    }

    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return baseUrl();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- what tests put on the server and read back ----

    public synchronized JsonObject addFolder(int folderId, String name, int colorId, boolean defaulted) {
        JsonObject folder = new JsonObject();
        folder.addProperty("clientUpdatedTime", tick());
        folder.addProperty("colorId", colorId);
        folder.addProperty("defaulted", defaulted);
        folder.addProperty("deleted", false);
        folder.addProperty("folderId", folderId);
        folder.addProperty("grantedPermission", 0);
        folder.add("grants", new JsonArray());
        folder.addProperty("guid", guid);
        folder.addProperty("name", name);
        folder.addProperty("shared", false);
        folder.addProperty("type", 0);
        putFolder(folder);
        return folder;
    }

    /** Puts an event (EventResponse fields) on the server as if another device had sent it. */
    public synchronized void addEvent(JsonObject event) {
        JsonObject stored = event.deepCopy();
        if (!stored.has("deleted")) stored.addProperty("deleted", false);
        if (!stored.has("guid")) stored.addProperty("guid", guid);
        if (!stored.has("recurId")) stored.addProperty("recurId", -1L);
        if (!stored.has("recurrenceChildEvents")) stored.add("recurrenceChildEvents", new JsonArray());
        if (!stored.has("reminders")) stored.add("reminders", new JsonArray());
        putEvent(stored);
    }

    /** Marks an event deleted on the server, as a deletion made on another device. */
    public synchronized void deleteEvent(int folderId, String eventId) {
        Map<String, JsonObject> map = events.get(folderId);
        if (map == null) return;
        for (JsonObject event : new ArrayList<>(map.values())) {
            if (eventId.equals(event.get("eventId").getAsString())) {
                event.addProperty("deleted", true);
                event.addProperty("clientUpdatedTime", tick());
                putEvent(event);
            }
        }
    }

    /** The linkage states GET v2/linkage/status answers (expirations in Unix seconds, -1 unknown). */
    public synchronized void setLinkageStatus(boolean mail, boolean yamato, long yamatoExpiration, boolean sagawa, long sagawaExpiration) {
        linkageStatus = linkage(mail, yamato, yamatoExpiration, sagawa, sagawaExpiration);
    }

    private static JsonObject linkage(boolean mail, boolean yamato, long yamatoExpiration, boolean sagawa, long sagawaExpiration) {
        JsonObject all = new JsonObject();
        JsonObject m = new JsonObject();
        m.addProperty("status", mail);
        all.add("mail", m);
        JsonObject y = new JsonObject();
        y.addProperty("status", yamato);
        y.addProperty("expiration", yamatoExpiration);
        all.add("yamato", y);
        JsonObject s = new JsonObject();
        s.addProperty("status", sagawa);
        s.addProperty("expiration", sagawaExpiration);
        all.add("sagawa", s);
        return all;
    }

    public synchronized void setEventCalendarMaster(JsonObject master) {
        eventCalendarMaster = master;
    }

    public synchronized void setEventCalendarContents(String remoteGuid, int remoteId, List<JsonObject> contents) {
        eventCalendarContents.put(remoteGuid + "/" + remoteId, new ArrayList<>(contents));
    }

    /** The next request to path (like "v4/folders") answers status with this error body. */
    public synchronized void failNext(String path, int status, String errorCode, String message) {
        failures.put(path, new int[]{status});
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", errorCode);
        body.addProperty("message", message);
        failureBodies.put(path, body);
    }

    /** The next POST/PUT v4/events answers every event it carries with this item error (nothing is stored). */
    public synchronized void rejectNextEvents(String errorCode, String message) {
        rejectedEvents = new String[]{errorCode, message};
    }

    public synchronized List<JsonObject> events(int folderId) {
        Map<String, JsonObject> map = events.get(folderId);
        return map == null ? new ArrayList<>() : new ArrayList<>(map.values());
    }

    public synchronized JsonObject folder(int folderId) {
        return folders.get(folderId);
    }

    public synchronized List<JsonObject> folders() {
        return new ArrayList<>(folders.values());
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath().replaceAll("^/+", "").replaceAll("/+$", "");
            String method = exchange.getRequestMethod();
            String body = read(exchange.getRequestBody());
            requests.add(method + " " + path);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            lastAuthorization = auth;
            if (auth == null || !(auth.equals("Bearer " + token)
                    || login != null && login.accessTokensOf(guid).contains(auth.substring(auth.indexOf(' ') + 1)))) {
                send(exchange, 401, error("401-001", "invalid access token"));
                return;
            }
            synchronized (this) {
                int[] failure = failures.remove(path);
                if (failure != null) {
                    send(exchange, failure[0], gson.toJson(failureBodies.remove(path)));
                    return;
                }
            }
            Map<String, String> query = query(uri.getRawQuery());
            switch (method + " " + path) {
                case "GET v4/folders":
                    send(exchange, 200, getFolders(query));
                    break;
                case "PUT v4/folder":
                    putFolderColor(exchange, body);
                    break;
                case "GET v4/events":
                    send(exchange, 200, getEvents(query));
                    break;
                case "POST v4/events":
                case "PUT v4/events":
                    send(exchange, 200, saveEvents(body));
                    break;
                case "DELETE v4/events":
                    send(exchange, 200, deleteEvents(body));
                    break;
                case "POST v4/eventcalendar":
                    send(exchange, 200, subscribe(body));
                    break;
                case "DELETE v4/eventcalendar":
                    unsubscribe(exchange, body);
                    break;
                case "GET v4/eventcalendar/master":
                    sendMaster(exchange);
                    break;
                case "GET v2/linkage/status":
                    synchronized (this) {
                        send(exchange, 200, gson.toJson(linkageStatus));
                    }
                    break;
                default:
                    send(exchange, 404, error("404-000", "no such API: " + method + " " + path));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error("400-000", String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private synchronized String getFolders(Map<String, String> query) {
        Long since = longOrNull(query.get("clientLastGetTime"));
        JsonArray results = new JsonArray();
        for (Map.Entry<Integer, JsonObject> entry : folders.entrySet()) {
            if (since == null || folderTimes.get(entry.getKey()) > since) {
                results.add(entry.getValue());
            }
        }
        return page(results);
    }

    private void putFolderColor(HttpExchange exchange, String body) throws IOException {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        int folderId = request.get("folderId").getAsInt();
        synchronized (this) {
            JsonObject folder = folders.get(folderId);
            if (folder == null) {
                send(exchange, 404, error("404-001", "folder " + folderId + " not found"));
                return;
            }
            folder.addProperty("colorId", request.get("colorId").getAsInt());
            folder.addProperty("clientUpdatedTime", request.get("clientUpdatedTime").getAsLong());
            putFolder(folder);
        }
        send(exchange, 200, "");
    }

    private synchronized String getEvents(Map<String, String> query) {
        int folderId = Integer.parseInt(query.get("folderId"));
        Long since = longOrNull(query.get("clientLastGetTime"));
        JsonArray results = new JsonArray();
        Map<String, JsonObject> map = events.get(folderId);
        if (map != null) {
            for (Map.Entry<String, JsonObject> entry : map.entrySet()) {
                if (since == null || eventTimes.get(folderId + "/" + entry.getKey()) > since) {
                    results.add(entry.getValue());
                }
            }
        }
        return page(results);
    }

    private synchronized String saveEvents(String body) {
        JsonArray errors = new JsonArray();
        String[] rejected = rejectedEvents;
        rejectedEvents = null;
        for (JsonObject request : ndjson(body)) {
            int folderId = request.get("folderId").getAsInt();
            if (rejected != null) {
                errors.add(itemError(rejected[0], rejected[1], request));
                continue;
            }
            if (!folders.containsKey(folderId)) {
                errors.add(itemError("404-002", "folder " + folderId + " not found", request));
                continue;
            }
            JsonObject event = request.deepCopy();
            event.addProperty("deleted", false);
            event.addProperty("guid", guid);
            putEvent(event);
        }
        return result(errors);
    }

    private synchronized String deleteEvents(String body) {
        JsonArray errors = new JsonArray();
        for (JsonObject request : ndjson(body)) {
            int folderId = request.get("folderId").getAsInt();
            String eventId = request.get("eventId").getAsString();
            boolean found = false;
            Map<String, JsonObject> map = events.get(folderId);
            if (map != null) {
                for (JsonObject event : new ArrayList<>(map.values())) {
                    if (eventId.equals(event.get("eventId").getAsString())) {
                        event.addProperty("deleted", true);
                        event.addProperty("clientUpdatedTime", request.get("clientUpdatedTime").getAsLong());
                        putEvent(event);
                        found = true;
                    }
                }
            }
            if (!found) {
                request.addProperty("recurId", -1L);
                errors.add(itemError("404-003", "event " + eventId + " not found", request));
            }
        }
        return result(errors);
    }

    private synchronized String subscribe(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String remoteGuid = request.get("remoteGuid").getAsString();
        int remoteId = request.get("remoteId").getAsInt();
        int folderId = nextFolderId++;
        JsonObject folder = addFolder(folderId, "event calendar " + remoteId, 2, false);
        folder.addProperty("type", EVENT_CALENDAR_FOLDER_TYPE);
        folder.addProperty("remoteGuid", remoteGuid);
        folder.addProperty("remoteId", remoteId);
        List<JsonObject> contents = eventCalendarContents.get(remoteGuid + "/" + remoteId);
        if (contents != null) {
            for (JsonObject content : contents) {
                JsonObject event = content.deepCopy();
                event.addProperty("folderId", folderId);
                addEvent(event);
            }
        }
        return gson.toJson(folder);
    }

    private void unsubscribe(HttpExchange exchange, String body) throws IOException {
        int folderId = JsonParser.parseString(body).getAsJsonObject().get("folderId").getAsInt();
        synchronized (this) {
            JsonObject folder = folders.get(folderId);
            if (folder == null) {
                send(exchange, 404, error("404-001", "folder " + folderId + " not found"));
                return;
            }
            folder.addProperty("deleted", true);
            putFolder(folder);
        }
        send(exchange, 200, "");
    }

    private void sendMaster(HttpExchange exchange) throws IOException {
        JsonObject master;
        synchronized (this) {
            master = eventCalendarMaster;
        }
        if (master == null) {
            master = new JsonObject();
            master.add("eventcalendars", new JsonObject());
            master.addProperty("lastUpdatedTime", 0L);
        }
        send(exchange, 200, gson.toJson(master));
    }

    // ---- helpers ----

    private long tick() {
        long now = System.currentTimeMillis() / 1000L;
        clock = Math.max(now, clock + 1);
        return clock;
    }

    private void putFolder(JsonObject folder) {
        int folderId = folder.get("folderId").getAsInt();
        folders.put(folderId, folder);
        folderTimes.put(folderId, tick());
    }

    private void putEvent(JsonObject event) {
        int folderId = event.get("folderId").getAsInt();
        String key = event.get("eventId").getAsString() + "/"
                + (event.has("recurId") ? event.get("recurId").getAsLong() : -1L);
        events.computeIfAbsent(folderId, k -> new LinkedHashMap<>()).put(key, event);
        eventTimes.put(folderId + "/" + key, tick());
    }

    private String page(JsonArray results) {
        JsonObject meta = new JsonObject();
        meta.addProperty("clientLastGetTime", tick());
        JsonObject response = new JsonObject();
        response.add("meta", meta);
        response.add("results", results);
        return gson.toJson(response);
    }

    private String result(JsonArray errors) {
        JsonObject response = new JsonObject();
        response.addProperty("errorCode", "");
        response.add("errors", errors);
        response.addProperty("message", "");
        return gson.toJson(response);
    }

    private static JsonObject itemError(String code, String message, JsonObject request) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("eventId", request.get("eventId").getAsString());
        error.addProperty("folderId", request.get("folderId").getAsInt());
        error.addProperty("message", message);
        error.addProperty("recurId", request.has("recurId") ? request.get("recurId").getAsLong() : -1L);
        return error;
    }

    private String error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("message", message);
        return gson.toJson(error);
    }

    private static List<JsonObject> ndjson(String body) {
        List<JsonObject> out = new ArrayList<>();
        for (String line : body.split("\n")) {
            if (!line.trim().isEmpty()) {
                JsonElement element = JsonParser.parseString(line);
                out.add(element.getAsJsonObject());
            }
        }
        return out;
    }

    private static Long longOrNull(String value) {
        return value == null || value.isEmpty() ? null : Long.valueOf(value);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static int traceCounter;

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("X-B3-TraceId", "stand-in-" + (++traceCounter));
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
