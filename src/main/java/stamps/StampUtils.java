/*
 * Static checks on stamp identifiers: whether either identifier is set, and whether an id has the
 * dl stamp format.
 */
package stamps;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StampUtils {
    public static boolean hasIdentifier(int _id, String dl_id) {
        return _id > -1 || dl_id != null;
    }

    public static boolean isDlStampId(String YStampId) {
        if (YStampId == null) return false;
        // Requires, from the start: ds_, four lowercase letters, three digits, _, four digits,
        // then a comma or the end, as in ds_abcd123_0001.
        Pattern pattern = Pattern.compile("^ds_([a-z]{4}\\d{3})_\\d{4}([,]|$)");
        Matcher matcher = pattern.matcher(YStampId);
        return matcher.find();
    }
}
