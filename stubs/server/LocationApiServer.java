/*
 * Serves two JSON endpoints on the loopback address from one static table of nine places. Suggest
 * returns the places whose title or address contains the query text. The reverse geocoder returns
 * the prefecture and city of the place nearest to the given point, measured as the squared
 * difference of latitude and longitude in degrees. Both handlers URL-decode the raw query and
 * build their JSON by hand. Every string goes through json for quoting. startAndUse binds any free
 * port and points both base URL properties at it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the map servers the schedule's place screen calls: the local (place) suggest API
 * {@code GET /V1/localsuggest?query=..&ki=..} and the reverse geocoder
 * {@code GET /geoapi/V1/reverseGeocoder?lat=..&lon=..&appid=..}. It serves a small fixed table of
 * places on 127.0.0.1. Point the app at it with the system properties
 * {@code api.base.LIP_SUGGEST_APIS} and {@code api.base.MAP_YAHOO_APIS} (see {@link #baseUrl()}),
 * read by RetrofitFactory.
 */
public final class LocationApiServer {

    /** One place of the table: title, address, latitude, longitude, prefecture and city with their codes. */
    private static final class Place {
        final String title, address, prefecture, city, prefectureCode, cityCode;
        final double lat, lon;

        Place(String title, String address, double lat, double lon, String prefecture, String city, String prefectureCode, String cityCode) {
            this.title = title;
            this.address = address;
            this.lat = lat;
            this.lon = lon;
            this.prefecture = prefecture;
            this.city = city;
            this.prefectureCode = prefectureCode;
            this.cityCode = cityCode;
        }
    }

    private static final List<Place> PLACES = new ArrayList<>();

    static {
        PLACES.add(new Place("東京駅", "東京都千代田区丸の内1丁目", 35.681236, 139.767125, "東京都", "千代田区", "13", "13101"));
        PLACES.add(new Place("東京タワー", "東京都港区芝公園4丁目2-8", 35.658581, 139.745433, "東京都", "港区", "13", "13103"));
        PLACES.add(new Place("東京ドーム", "東京都文京区後楽1丁目3-61", 35.705639, 139.751891, "東京都", "文京区", "13", "13105"));
        PLACES.add(new Place("新宿駅", "東京都新宿区新宿3丁目38", 35.690921, 139.700258, "東京都", "新宿区", "13", "13104"));
        PLACES.add(new Place("渋谷駅", "東京都渋谷区道玄坂1丁目1", 35.658034, 139.701636, "東京都", "渋谷区", "13", "13113"));
        PLACES.add(new Place("横浜駅", "神奈川県横浜市西区高島2丁目16", 35.465798, 139.622314, "神奈川県", "横浜市西区", "14", "14103"));
        PLACES.add(new Place("大阪駅", "大阪府大阪市北区梅田3丁目1-1", 34.702485, 135.495951, "大阪府", "大阪市北区", "27", "27127"));
        PLACES.add(new Place("京都駅", "京都府京都市下京区東塩小路町", 34.985849, 135.758767, "京都府", "京都市下京区", "26", "26106"));
        PLACES.add(new Place("Tokyo Station", "1 Chome Marunouchi, Chiyoda City, Tokyo", 35.681236, 139.767125, "東京都", "千代田区", "13", "13101"));
    }

    private final HttpServer server;

    private LocationApiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 at {@code port} (0: any free port). */
    public static LocationApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/V1/localsuggest", LocationApiServer::suggest);
        http.createContext("/geoapi/V1/reverseGeocoder", LocationApiServer::reverseGeocode);
        http.start();
        return new LocationApiServer(http);
    }

    /** Starts and sets the base URL properties so that the app's Retrofit clients call this server. */
    public static LocationApiServer startAndUse() throws IOException {
        LocationApiServer s = start(0);
        System.setProperty("api.base.LIP_SUGGEST_APIS", s.baseUrl());
        System.setProperty("api.base.MAP_YAHOO_APIS", s.baseUrl());
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> map = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Places whose title or address holds the query text (case-insensitive), in table order. */
    private static void suggest(HttpExchange ex) throws IOException {
        String q = query(ex).getOrDefault("query", "");
        String needle = q.toLowerCase(Locale.ROOT).trim();
        StringBuilder results = new StringBuilder();
        int n = 0;
        if (!needle.isEmpty()) {
            for (Place p : PLACES) {
                if (p.title.toLowerCase(Locale.ROOT).contains(needle) || p.address.toLowerCase(Locale.ROOT).contains(needle)) {
                    if (n++ > 0) results.append(',');
                    results.append("{\"ac\":\"\",\"address\":").append(json(p.address))
                            .append(",\"gc\":\"\",\"geometry\":{\"lat\":\"").append(p.lat).append("\",\"lon\":\"").append(p.lon)
                            .append("\"},\"gid\":").append(json("gid-" + n)).append(",\"score\":\"1\",\"title\":")
                            .append(json(p.title)).append(",\"type\":\"poi\"}");
                }
            }
        }
        String body = "{\"ResultSet\":{\"@id\":\"session-1\",\"OrigQuery\":" + json(q)
                + ",\"Results\":{\"Result\":[" + results + "]},\"totalResultsNum\":\"" + n
                + "\",\"totalResultsReturned\":\"" + n + "\"}}";
        send(ex, body);
    }

    /** The prefecture and city (names and codes) of the table place nearest to lat/lon. */
    private static void reverseGeocode(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        double lat, lon;
        try {
            lat = Double.parseDouble(q.getOrDefault("lat", ""));
            lon = Double.parseDouble(q.getOrDefault("lon", ""));
        } catch (NumberFormatException e) {
            ex.sendResponseHeaders(400, -1);
            ex.close();
            return;
        }
        // Unlike a real reverse geocoder, any coordinates map to one of the table's places,
        // however far away they are. Because the table is not empty, best is set.
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : PLACES) {
            double d = (p.lat - lat) * (p.lat - lat) + (p.lon - lon) * (p.lon - lon);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        String body = "{\"Feature\":[{\"Property\":{\"AddressElement\":["
                + "{\"Name\":" + json(best.prefecture) + ",\"Kana\":\"\",\"Level\":\"prefecture\",\"Code\":" + json(best.prefectureCode) + "},"
                + "{\"Name\":" + json(best.city) + ",\"Kana\":\"\",\"Level\":\"city\",\"Code\":" + json(best.cityCode) + "}]}}]}";
        send(ex, body);
    }

    private static void send(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String json(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\');
            b.append(c);
        }
        return b.append('"').toString();
    }

    /** Runs the server until killed: {@code java server.LocationApiServer [port]}. */
    public static void main(String[] args) throws Exception {
        LocationApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("location api server on " + s.baseUrl());
    }
}
