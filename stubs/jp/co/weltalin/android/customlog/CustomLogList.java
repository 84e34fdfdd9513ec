// Stand-in for the CustomLog analytics SDK's link list (not available here).
package jp.co.weltalin.android.customlog;

import java.util.ArrayList;

public class CustomLogList<T> extends ArrayList<T> {
}
