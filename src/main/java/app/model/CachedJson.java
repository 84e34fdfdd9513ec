package app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The deep-link schema configuration, as fetched and as cached: for each host, its list of
 * {@link AppTarget} rules. The fetched form is a JSON object keyed by host; the cache keeps one
 * host's array a row.
 */
public class CachedJson {
    private final Map<String, List<AppTarget>> targets = new LinkedHashMap<>();

    public CachedJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Iterator<String> hosts = object.keys();
        while (hosts.hasNext()) {
            String host = hosts.next();
            targets.put(host, parse(object.getJSONArray(host)));
        }
    }

    public CachedJson(String host, JSONArray rules) throws JSONException {
        targets.put(host, parse(rules));
    }

    private static List<AppTarget> parse(JSONArray rules) throws JSONException {
        List<AppTarget> list = new ArrayList<>();
        for (int i = 0; i < rules.length(); i++) {
            list.add(new AppTarget(rules.getJSONObject(i)));
        }
        return list;
    }

    /**
     * The rules of a host, in their order; none for an unknown host.
     */
    public List<AppTarget> getTargets(String host) {
        List<AppTarget> list = targets.get(host);
        return list != null ? list : Collections.<AppTarget>emptyList();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, List<AppTarget>> entry : targets.entrySet()) {
            JSONArray array = new JSONArray();
            for (AppTarget target : entry.getValue()) {
                array.put(target.toJson());
            }
            json.put(entry.getKey(), array);
        }
        return json;
    }
}
