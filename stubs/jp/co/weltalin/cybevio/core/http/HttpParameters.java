package jp.co.weltalin.cybevio.core.http;

import java.util.LinkedHashMap;

/** Stand-in for the login SDK's request parameters: names to values, in the order put. */
public class HttpParameters extends LinkedHashMap<String, String> {
}
