package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the weather servers: the area-code lookup
 * ({@code /dl/apppkgcal/weather/ja/areacode/{prefcode}/{jiscode}.json}, JSON with "name" and
 * "areaCode") and the weather data file of an area
 * ({@code /dl/apppkgcal/weather/ja/dat/{areaCode}.dat}), an XML day list (Url, then per day Date
 * yyyy-MM-dd, Max, Min, Precip, Code) wrapped by {@link AesPayload} with the given key seed.
 * Everything it serves comes from what the test adds.
 */
public class WeatherServer extends StandInServer {
    private static final String AREA_PREFIX = "/dl/apppkgcal/weather/ja/areacode/";
    private static final String DATA_PREFIX = "/dl/apppkgcal/weather/ja/dat/";

    private final String keySeed;
    private final Map<String, String[]> areaCodes = new LinkedHashMap<>();
    private final Map<String, String> pageUrls = new LinkedHashMap<>();
    private final Map<String, List<String>> days = new LinkedHashMap<>();

    public WeatherServer(String keySeed) {
        this.keySeed = keySeed;
    }

    /**
     * The answer to the lookup of prefecture code and city (JIS) code.
     */
    public WeatherServer addAreaCode(String prefCode, String jisCode, String name, String areaCode) {
        areaCodes.put(prefCode + "/" + jisCode, new String[]{name, areaCode});
        return this;
    }

    /**
     * One day of weather for an area. date is yyyy-MM-dd; code is the weather id (100 sunny, 200
     * cloudy, 300 rain, 400 snow ...).
     */
    public WeatherServer addDay(String areaCode, String date, int max, int min, int precip, int code) {
        days.computeIfAbsent(areaCode, k -> new ArrayList<>()).add("<Day><Date>" + xml(date) + "</Date><Max>" + max
                + "</Max><Min>" + min + "</Min><Precip>" + precip + "</Precip><Code>" + code + "</Code></Day>");
        return this;
    }

    /**
     * The page the weather of an area opens in the web view.
     */
    public WeatherServer setPageUrl(String areaCode, String url) {
        pageUrls.put(areaCode, url);
        return this;
    }

    /**
     * The plain XML of an area's file, as it is before wrapping.
     */
    public String weatherXml(String areaCode) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><WeatherData>");
        String url = pageUrls.get(areaCode);
        if (url != null) {
            b.append("<Url>").append(xml(url)).append("</Url>");
        }
        for (String day : days.getOrDefault(areaCode, new ArrayList<>())) {
            b.append(day);
        }
        return b.append("</WeatherData>").toString();
    }

    @Override
    protected Reply handle(String path, String query) {
        if (path.startsWith(AREA_PREFIX) && path.endsWith(".json")) {
            String[] area = areaCodes.get(path.substring(AREA_PREFIX.length(), path.length() - ".json".length()));
            return area == null ? null : json("{\"name\":" + quote(area[0]) + ",\"areaCode\":" + quote(area[1]) + "}");
        }
        if (path.startsWith(DATA_PREFIX) && path.endsWith(".dat")) {
            String areaCode = path.substring(DATA_PREFIX.length(), path.length() - ".dat".length());
            if (!days.containsKey(areaCode)) {
                return null;
            }
            return bytes(AesPayload.wrap(weatherXml(areaCode).getBytes(StandardCharsets.UTF_8), keySeed));
        }
        return null;
    }
}
