package app.deeplink;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.AppTarget;
import app.model.CachedJson;

public class DeeplinkMatcher {

    /**
     * Determines whether the uri matches the specified rule, if the matching is successful,
     * then returns the internal scheme corresponding to the FromUri
     * must match with host , path and query parameters.
     *
     * @param destUri          The schema to match.
     * @param targetType       The target type.
     * @param schemaConfigJson The config cached json.
     * @return the first matching target with its resolved uri, otherwise null
     */
    static public AppTarget matchRule(String destUri, String targetType, CachedJson schemaConfigJson) {

        Uri uri = Uri.parse(destUri);
        final String host = uri.getHost();

        // Only targets registered for the uri's host are tried.
        List<AppTarget> targets = schemaConfigJson.getTargets(host);

        // Targets are tried in list order, and the first one whose path and query rules pass wins.
        for (int i = 0; i < targets.size(); i++) {
            AppTarget target = targets.get(i);
            // A null targetType accepts every target type.
            if (targetType != null && !targetType.equals(target.getTargetType())) {
                continue; // doesn't match targetType
            }

            String pathRegex = target.getPathRegex();
            String resolvedUrl = resolveTemplate(uri, pathRegex, target.getQueryParamsRegex(), target.getTemplate());

            if (resolvedUrl != null) {
                return new AppTarget(Uri.parse(resolvedUrl), target);
            }
        }

        return null;
    }

    /**
     * Gets the template.
     * return null if matching is not success
     */
    public static String resolveTemplate(Uri uri, String pathRegex, Map<String, String> queryParamsRegex, String template) {
        final String uriPath = uri.getPath();

        Matcher pathRegexMatcher = Pattern.compile(pathRegex).matcher(uriPath);

        // find() matches anywhere in the path unless the regex is anchored with ^ and $.
        if (!pathRegexMatcher.find()) {
            return null;
        }

        // replace $1, $2, $3 ... with the path groups first,
        // <key> placeholders are replaced with query values afterwards
        for (int i = 1; i <= pathRegexMatcher.groupCount(); i++) {
            String group = pathRegexMatcher.group(i);
            template = template.replace("$" + String.valueOf(i), group != null ? group : "");
        }

        // every query key in queryParamsRegex must be present and match its pattern
        for (String queryKey : queryParamsRegex.keySet()) {
            String valuePattern = queryParamsRegex.get(queryKey);
            String valueWithQueryKey = uri.getQueryParameter(queryKey);
            // A required query key that is absent rejects this target.
            if (valueWithQueryKey == null) {
                return null;
            }
            Matcher queryMatcher = Pattern.compile(valuePattern).matcher(valueWithQueryKey);
            // This is also a partial match, so an unanchored pattern accepts any value containing
            // it.
            if (!queryMatcher.find()) {
                return null;
            }
        }

        // collect <key> placeholders from the template
        // <[^>]*> matches "<", any characters except ">", then ">"
        Matcher matcher = Pattern.compile("<[^>]*>").matcher(template);
        List<String> tags = new ArrayList<String>();

        while (matcher.find()) {
            tags.add(matcher.group());
        }

        // replace each placeholder with the encoded query value, or empty if absent
        for (int j = 0; j < tags.size(); j++) {
            String replaceTag = tags.get(j);
            // "<q>" becomes the query key "q".
            String getTag = replaceTag.replaceAll("<|>", "");
            String value = "";
            String query = uri.getQueryParameter(getTag);

            if (query != null) {
                value = query;
            }
            // A missing key becomes an empty string. Values are percent-encoded, so q="a b"
            // replaces "<q>" with "a%20b".
            template = template.replace(replaceTag, Uri.encode(value));
        }

        return template;
    }


}
