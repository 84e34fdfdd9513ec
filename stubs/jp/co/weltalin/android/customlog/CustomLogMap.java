// Stand-in for the CustomLog analytics SDK's link module map (not available here).
package jp.co.weltalin.android.customlog;

import java.util.LinkedHashMap;

public class CustomLogMap extends LinkedHashMap<String, Object> {
}
