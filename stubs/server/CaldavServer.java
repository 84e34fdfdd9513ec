package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the CalDAV server and the ICS import endpoint that the legacy sync
 * (app.caldav.CaldavConnector) talks to. It runs on 127.0.0.1 and keeps calendars and their ICS
 * events in memory: PROPFIND (depth 1 on an account path lists its calendars, on a calendar path
 * gives that calendar), REPORT (calendar-query lists hrefs and etags, calendar-multiget returns
 * calendar-data), PUT and DELETE of events, MKCALENDAR (409 when the calendar exists), PROPPATCH of
 * the colour, and POST /v2/import/{id}/ics (kept as the uploaded body). Every request needs
 * "Authorization: Bearer &lt;token&gt;" (or one the login stand-in gave out, see
 * {@link #acceptTokensOf}), otherwise 401.
 * <p>
 * The system properties {@link #CALDAV_PROPERTY} and {@link #IMPORT_PROPERTY} must hold
 * {@link #baseUrl()} for CaldavConnector to call it.
 */
public final class CaldavServer {

    public static final String CALDAV_PROPERTY = "ycalendar.caldav.baseUrl";
    public static final String IMPORT_PROPERTY = "ycalendar.import.baseUrl";

    /** One calendar collection. */
    public static final class Collection {
        public final String path;
        public String displayName;
        public String color;
        public final String folderId;
        public int ctag = 1;
        /** href -> ICS text */
        public final Map<String, String> events = new LinkedHashMap<>();
        public final Map<String, String> etags = new LinkedHashMap<>();

        Collection(String path, String displayName, String color, String folderId) {
            this.path = path;
            this.displayName = displayName;
            this.color = color;
            this.folderId = folderId;
        }
    }

    private final String token;
    private volatile LoginServer login;
    private volatile String loginUser;
    private HttpServer http;
    private final Map<String, Collection> calendars = new LinkedHashMap<>();
    private final Map<String, String> imports = new LinkedHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private int etagCounter;
    private int folderCounter = 100;

    public CaldavServer(String token) {
        this.token = token;
    }

    /** Also takes every access token that the login stand-in has given out to the user {@code yid}. */
    public CaldavServer acceptTokensOf(LoginServer login, String yid) {
        this.loginUser = yid;
        this.login = login;
        return this;
    }

    public static void main(String[] args) throws IOException {
        CaldavServer server = new CaldavServer(args.length > 1 ? args[1] : "token");
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 18081);
        System.out.println("CalDAV stand-in at " + server.baseUrl());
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

    /** No trailing slash: CaldavConnector appends paths that start with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- what tests put on the server and read back ----

    public synchronized Collection addCalendar(String accountPath, String name, String color) {
        String path = slash(accountPath) + name + "/";
        Collection collection = new Collection(path, name, color, String.valueOf(folderCounter++));
        calendars.put(path, collection);
        return collection;
    }

    public synchronized void putEvent(Collection calendar, String fileName, String ics) {
        String href = calendar.path + fileName;
        calendar.events.put(href, ics);
        calendar.etags.put(href, "\"" + (++etagCounter) + "\"");
        calendar.ctag++;
    }

    public synchronized Collection calendar(String path) {
        return calendars.get(slash(path));
    }

    public synchronized List<Collection> calendars() {
        return new ArrayList<>(calendars.values());
    }

    public synchronized Map<String, String> imports() {
        return new LinkedHashMap<>(imports);
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            String body = read(exchange.getRequestBody());
            requests.add(method + " " + path);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !(auth.equals("Bearer " + token)
                    || login != null && login.accessTokensOf(loginUser).contains(auth.substring(auth.indexOf(' ') + 1)))) {
                send(exchange, 401, "text/plain", "unauthorized");
                return;
            }
            synchronized (this) {
                switch (method) {
                    case "PROPFIND":
                        propfind(exchange, path);
                        break;
                    case "REPORT":
                        report(exchange, path, body);
                        break;
                    case "PUT":
                        put(exchange, path, body);
                        break;
                    case "DELETE":
                        delete(exchange, path);
                        break;
                    case "MKCALENDAR":
                        mkcalendar(exchange, path, body);
                        break;
                    case "PROPPATCH":
                        proppatch(exchange, path, body);
                        break;
                    case "POST":
                        imports.put(path, body);
                        send(exchange, 200, "text/plain", "");
                        break;
                    default:
                        send(exchange, 405, "text/plain", "method not allowed");
                }
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Ignores the Depth header: an account path always lists the calendars directly under it and a
     * calendar path gives only that calendar, whereas a WebDAV PROPFIND with Depth 0 answers for
     * the requested resource alone.
     */
    private void propfind(HttpExchange exchange, String path) throws IOException {
        String dir = slash(path);
        StringBuilder out = new StringBuilder();
        Collection own = calendars.get(dir);
        if (own != null) {
            out.append(calendarResponse(own));
        } else {
            for (Collection c : calendars.values()) {
                String rest = c.path.startsWith(dir) ? c.path.substring(dir.length()) : null;
                if (rest != null && rest.indexOf('/') == rest.length() - 1) {
                    out.append(calendarResponse(c));
                }
            }
        }
        // A path that is neither a calendar nor the parent of one still gets 207 with an empty
        // multistatus here, whereas a WebDAV server answers 404 to a PROPFIND on a resource that
        // does not exist.
        send(exchange, 207, "application/xml", multistatus(out.toString()));
    }

    private void report(HttpExchange exchange, String path, String body) throws IOException {
        Collection calendar = calendars.get(slash(path));
        if (calendar == null) {
            send(exchange, 404, "text/plain", "no calendar " + path);
            return;
        }
        StringBuilder out = new StringBuilder();
        if (body.contains("calendar-multiget")) {
            Matcher m = Pattern.compile("<[^>]*href[^>]*>([^<]+)</[^>]*href>").matcher(body);
            while (m.find()) {
                String href = m.group(1).trim();
                String ics = calendar.events.get(href);
                if (ics != null) {
                    out.append("<d:response><d:href>").append(escape(href)).append("</d:href><d:propstat><d:prop>")
                            .append("<d:getetag>").append(escape(calendar.etags.get(href))).append("</d:getetag>")
                            .append("<c:calendar-data>").append(escape(ics)).append("</c:calendar-data>")
                            .append("</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>");
                }
            }
        } else {
            // The calendar-query body is not parsed, so any comp-filter or time-range in it is
            // ignored and every event's href and etag is listed, unlike CalDAV, where the filter
            // limits which events match.
            for (Map.Entry<String, String> e : calendar.etags.entrySet()) {
                out.append("<d:response><d:href>").append(escape(e.getKey())).append("</d:href><d:propstat><d:prop>")
                        .append("<d:getetag>").append(escape(e.getValue())).append("</d:getetag>")
                        .append("</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>");
            }
        }
        send(exchange, 207, "application/xml", multistatus(out.toString()));
    }

    /**
     * If-Match and If-None-Match headers are not read, so a PUT always stores the body and never
     * answers 412 Precondition Failed as a CalDAV server does when the etag check fails.
     */
    private void put(HttpExchange exchange, String path, String body) throws IOException {
        int cut = path.lastIndexOf('/');
        Collection calendar = calendars.get(path.substring(0, cut + 1));
        if (calendar == null) {
            send(exchange, 409, "text/plain", "no calendar for " + path);
            return;
        }
        boolean existed = calendar.events.containsKey(path);
        putEvent(calendar, path.substring(cut + 1), body);
        exchange.getResponseHeaders().set("ETag", calendar.etags.get(path));
        send(exchange, existed ? 204 : 201, "text/plain", "");
    }

    /**
     * As with put, If-Match is not checked here, so a delete never fails with 412 on a stale etag.
     */
    private void delete(HttpExchange exchange, String path) throws IOException {
        int cut = path.lastIndexOf('/');
        Collection calendar = calendars.get(path.substring(0, cut + 1));
        if (calendar != null && calendar.events.remove(path) != null) {
            calendar.etags.remove(path);
            calendar.ctag++;
            send(exchange, 204, "text/plain", "");
        } else if (calendars.remove(slash(path)) != null) {
            send(exchange, 204, "text/plain", "");
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private void mkcalendar(HttpExchange exchange, String path, String body) throws IOException {
        String dir = slash(path);
        if (calendars.containsKey(dir)) {
            send(exchange, 409, "text/plain", "calendar exists");
            return;
        }
        String name = text(body, "displayname");
        String color = text(body, "calendar-color");
        Collection c = new Collection(dir, name != null ? name : dir, color != null ? color : "#000000FF",
                String.valueOf(folderCounter++));
        calendars.put(dir, c);
        send(exchange, 201, "text/plain", "");
    }

    private void proppatch(HttpExchange exchange, String path, String body) throws IOException {
        Collection calendar = calendars.get(slash(path));
        if (calendar == null) {
            send(exchange, 404, "text/plain", "no calendar " + path);
            return;
        }
        String color = text(body, "calendar-color");
        if (color != null) {
            calendar.color = color;
            calendar.ctag++;
        }
        send(exchange, 207, "application/xml", multistatus("<d:response><d:href>" + escape(calendar.path)
                + "</d:href><d:propstat><d:prop/><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>"));
    }

    private static String calendarResponse(Collection c) {
        return "<d:response><d:href>" + escape(c.path) + "</d:href><d:propstat><d:prop>"
                + "<d:displayname>" + escape(c.displayName) + "</d:displayname>"
                + "<d:resourcetype><d:collection/><c:calendar/></d:resourcetype>"
                + "<d:current-user-privilege-set><d:privilege><d:read/></d:privilege>"
                + "<d:privilege><d:write-content/></d:privilege></d:current-user-privilege-set>"
                + "<ic:calendar-color>" + escape(c.color) + "</ic:calendar-color>"
                + "<cs:getctag>" + c.ctag + "</cs:getctag>"
                + "<c:supported-calendar-component-set><c:comp name=\"VEVENT\"/></c:supported-calendar-component-set>"
                + "<Y:folder-id>" + escape(c.folderId) + "</Y:folder-id>"
                + "</d:prop><d:status>HTTP/1.1 200 OK</d:status></d:propstat></d:response>";
    }

    private static String multistatus(String responses) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<d:multistatus xmlns:d=\"DAV:\" "
                + "xmlns:c=\"urn:ietf:params:xml:ns:caldav\" xmlns:cs=\"http://calendarserver.org/ns/\" "
                + "xmlns:ic=\"http://apple.com/ns/ical/\" xmlns:Y=\"http://vendor.example/ns/\">"
                + responses + "</d:multistatus>";
    }

    private static String text(String xml, String localName) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + Pattern.quote(localName) + "(?:\\s[^>]*)?>([^<]*)<").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static String slash(String path) {
        return path.endsWith("/") ? path : path + "/";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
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

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
