/*
 * Installs and loads downloaded calendar theme packages, and keeps one shared instance that caches
 * the loaded theme's decoded images and JSON files. installTheme checks a package's header JSON
 * against the downloaded .dat file in the private .theme directory. It then inflates each entry,
 * keeps the entry's first 48 bytes as Base64 text in headerBuffer, and writes the rest to the
 * .files directory. restoreSelectedTheme later rebuilds the caches from three sources: the
 * selected theme's saved header JSON, the "~~"-joined head list stored per code in the "theme"
 * preferences, and those remainder files. getBitmap and getJsonObject trigger that rebuild
 * whenever their cache is empty.
 */
package jp.co.weltalin.android.ycalendar.themes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import app.calendar.info.CalendarInfoCache;
import app.calendar.info.CalendarInfoData;

import app.util.DataUtil;
import app.util.DateUtil;
import app.util.DebugLog;

import calendar2.CalendarStateManager;

import app.widget.WidgetUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeManager2 {

    /**
     * Created eagerly in the static block, so getInstance never returns null and every caller
     * shares the caches and current-theme state below.
     */
    private static ThemeManager2 instance;
    private static final String TAG = "ThemeManager";

    static {
        instance = new ThemeManager2();
    }

    /**
     * A "~~"-terminated list of Base64 strings, one per extracted entry in the header's "file"
     * order. Each string holds that entry's first 48 inflated bytes, or all of them if the entry
     * is shorter. It is reset to empty at the start of each extraction, and its format is the one
     * loadThemeImages splits out of the saved head list.
     */
    public String headerBuffer;
    /**
     * Decoded images of the loaded theme, keyed by each entry's original filename with its dots.
     * The map is replaced as a whole, and only after every entry has loaded.
     */
    private Map<String, Bitmap> bitmapCache;
    /**
     * Parsed JSON entries of the loaded theme, meaning those whose extension is "json", keyed and
     * replaced the same way as bitmapCache.
     */
    private Map<String, JSONObject> jsonCache;

    /**
     * Code of the theme whose files are in the caches. It is null before any load and "" after
     * clearCache, and isUpdateRequired looks it up in the cached theme info.
     */
    private String currentCode;
    /**
     * Package file name "<code>~~dat", set by installTheme and read by verifyAndExtract, so
     * extraction depends on installTheme having set it first.
     */
    private String currentFileName;

    private ThemeManager2() {
        bitmapCache = new HashMap<String, Bitmap>();
        jsonCache = new HashMap<String, JSONObject>();
        currentCode = null;
        currentFileName = null;
    }

    /**
     * The theme download server; "api.base.THEME_CDN" points it at another server (the local
     * stand-in in tests).
     */
    private static String themeServer() {
        return System.getProperty("api.base.THEME_CDN", "https://cdn.example");
    }

    /**
     * Example: code "abc", version "2", file "main" and bid "1" give
     * <server>/dl/apppkgcal/theme/abc/2/1/main.dat. Note that bid comes before fileName in the
     * path.
     */
    public static String buildThemeUrl(String themeCode, String version, String fileName, String bid) {
        return themeServer() + "/dl/apppkgcal/theme/" + themeCode + "/" + version + "/" + bid + "/" + fileName + ".dat";
    }

    /**
     * Uses the same segment order as buildThemeUrl under the themeapi detail path, ending in
     * ".json" instead of ".dat".
     */
    public static String buildThemeDetailUrl(String themeCode, String version, String fileName, String bid) {
        return themeServer() + "/dl/apppkgcal/themeapi/package/detail/apppkgcal/" + themeCode + "/" + version + "/" + bid + "/" + fileName + ".json";
    }

    /**
     * Every preference helper here uses the private "theme" file; apply() commits the change
     * asynchronously.
     */
    private void removePreference(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Splits one inflated entry in two. The first min(orgSize, 48) bytes are appended
     * Base64-encoded to headerBuffer, and the rest go to a file whose name has its dots replaced
     * by "~~". Example: orgSize 100 stores 48 bytes as 64 Base64 characters and writes 52 bytes to
     * the file; orgSize 30 stores all 30 bytes and writes no file. Returns false only on an I/O
     * failure.
     */
    private boolean saveFileChunk(File dir, String filename, byte[] output, int orgSize) {
        filename = replaceSeparator(filename, "\\.", "~~");
        File file = new File(dir, filename);
        byte[] head;
        byte[] body;
        int orgFileRemainSize;

        if (orgSize > 48) {
            head = new byte[48];
            orgFileRemainSize = orgSize - 48;
        } else {
            head = new byte[orgSize];
            orgFileRemainSize = 0;
        }

        try {
            // trim drops the line break that Base64.DEFAULT appends. Base64 text never contains
            // '~', so the "~~" separator can be split on safely later.
            byte[] base64Header = Base64.encode(output, 0, head.length, Base64.DEFAULT);
            String base64HeaderString = new String(base64Header);
            base64HeaderString = base64HeaderString.trim();
            headerBuffer += base64HeaderString + "~~";

            if (orgFileRemainSize > 0) {
                FileOutputStream outStream = new FileOutputStream(file);
                try {
                    body = new byte[orgFileRemainSize];
                    System.arraycopy(output, head.length, body, 0, body.length);
                    outStream.write(body);
                } finally {
                    outStream.close();
                }
            }
            return true;
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "", e);
            return false;
        }
    }

    private void saveIntPreference(Context context, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }


    private void saveStringPreference(Context context, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * start is a regular expression, hence "\\." for a literal dot. Example: "bg.png" with "~~"
     * gives "bg~~png"; a path with no match comes back unchanged.
     */
    private String replaceSeparator(String path, String start, String end) {
        String outPath;
        // 拡張子区切りに置換
        String[] result = path.split(start);
        if (result.length > 1) {
            outPath = result[0];
            for (int i = 1; i < result.length; i++) {
                outPath += end + result[i];
            }
        } else {
            outPath = path;
        }
        return outPath;
    }

    /**
     * Returns "<filesDir>/.theme/.files" and creates it when missing. If getThemeDir returns null,
     * the resulting NullPointerException is caught and null is returned, the same as for a failed
     * mkdir.
     */
    private File getFilesDataDir(Context context) {
        try {
            File dir = getThemeDir(context);

            File file = new File(dir.getAbsolutePath() + "/.files");
            if (!file.exists() && !file.mkdir()) {
                DebugLog.info(TAG, "failed to create data directory.");
                return null;
            }

            return file;
        } catch (Exception e) {
            DebugLog.warnWithThrowable(TAG, "", e);
        }
        return null;
    }

    /**
     * Removes only the package file "<code>~~dat"; deleteTheme clears the version and head-list
     * preferences alongside it.
     */
    private void deleteThemeFile(Context context, String code) {
        File dat = getThemeDir(context);
        String file = code + "~~dat";

        File fileObj = new File(dat, file);
        try {
            if (fileObj.exists()) {
                fileObj.delete();
            }
        } catch (Exception e) {
            DebugLog.errorWithThrowable(TAG, "deleteThemeFile failed", e);
        }
    }

    /**
     * Checks and unpacks the package named by currentFileName. The header's code must equal code,
     * the file's MD5 must equal packageId, and the code stored inside the file must match too.
     * Only then is .files cleared and each entry extracted. Any failed check returns false, and an
     * MD5 mismatch also deletes the package file.
     */
    private boolean verifyAndExtract(Context context, String code, String headerJson) {
        File theme = getThemeDir(context);
        File dataDir = getFilesDataDir(context);
        if (theme == null || dataDir == null) {
            DebugLog.info(TAG, "ディレクトリ作成に失敗");
            return false;
        }

        byte[] headerBytes;
        if (headerJson != null && headerJson.length() > 0) {
            headerBytes = headerJson.getBytes();
        } else {
            DebugLog.info(TAG, "ヘッダファイル読み込みに失敗");
            return false;
        }

        JSONObject jsonObj = DataUtil.parseJsonBytes(headerBytes);
        if (jsonObj == null) {
            return false;
        }

        try {
            String jsonCode = jsonObj.getString("code");
            if (!jsonCode.equals(code)) {
                return false;
            }
            JSONArray array = jsonObj.getJSONArray("file");

            // verify md5
            String target = theme + "/" + currentFileName;
            String packageId = jsonObj.getString("packageId");
            String datMd5 = DataUtil.computeFileMd5(target);
            if (!packageId.equals(datMd5)) {
                File targetFile = new File(target);
                targetFile.delete();
                DebugLog.info(TAG, "failed to match packageId");
                return false;
            }

            // delete before extract
            if (!DataUtil.deleteFilesIn(dataDir)) {
                return false;
            }

            DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(target)));
            try {
            byte[] tmpBuf = new byte[256];

            // read version
            in.read(tmpBuf, 0, 4);
            ByteBuffer buf = ByteBuffer.wrap(tmpBuf);
            buf.order(ByteOrder.LITTLE_ENDIAN);
            int version = buf.getInt();

            // read theme code
            in.read(tmpBuf, 0, 4);
            in.read(tmpBuf, 0, 248);
            String tmpCode = DataUtil.bytesToString(tmpBuf);

            if (!jsonCode.equals(tmpCode)) {
                return false;
            }

            int maxSize = DataUtil.getMaxFileSize(array);
            // One buffer is reused for every entry, sized from the header's file list plus 1024
            // bytes of slack.
            byte[] buffer = new byte[maxSize + 1024];

            headerBuffer = "";

            for (int i = 0; i < array.length(); i++) {
                // Entries are unpacked only for format version 1. For any other version the loop
                // writes nothing and the method still returns true.
                if (1 == version) {
                    JSONObject childJson = array.getJSONObject(i);

                    int orgfilesize = childJson.getInt("orgfilesize");
                    int filesize = childJson.getInt("size");
                    String orgfilename = childJson.getString("filename");

                    // Each entry's compressed data arrives in two parts. Its start is carried
                    // Base64-encoded in the "header" field, and the next "size" bytes follow in
                    // the package stream. Both are joined in the buffer before inflating to
                    // "orgfilesize" bytes; for example, 20 decoded header bytes and a size of 300
                    // fill buffer[0..320).
                    byte[] base64Header = Base64.decode(childJson.getString("header"), Base64.DEFAULT);

                    System.arraycopy(base64Header, 0, buffer, 0, base64Header.length);
                    in.read(buffer, base64Header.length, filesize);

                    byte[] output = DataUtil.inflate(buffer, orgfilesize);
                    if (!saveFileChunk(dataDir, orgfilename, output, orgfilesize)) {
                        return false;
                    }
                }
            }
            } finally {
                in.close();
            }

        } catch (JSONException e) {
            DebugLog.warnWithThrowable(TAG, "", e);
            return false;
        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "", e);
            return false;
        }

        return true;
    }

    /**
     * Parses the saved header JSON and loads its files into the caches. currentCode changes only
     * if every entry loads. restoreSelectedTheme checks for an empty header before calling this.
     */
    private boolean prepareTheme(Context context, String code, String headerJson) {

        File dataDir = getFilesDataDir(context);

        byte[] data = headerJson.getBytes();
        JSONObject jsonObjParent = DataUtil.parseJsonBytes(data);
        if (jsonObjParent == null) {
            return false;
        }

        if (!loadThemeImages(context, dataDir, code, jsonObjParent)) {
            return false;
        }
        currentCode = code;

        return true;
    }

    public static ThemeManager2 getInstance() {
        return instance;
    }

    /**
     * An empty date means no expiry, and an unparseable date counts as expired. Otherwise the date
     * is expired when the day difference from the parsed date to now, as given by
     * DateUtil.getDaysDiff, is negative.
     */
    private boolean isExpired(String dateStr, String format) {
        if (TextUtils.isEmpty(dateStr)) {
            // No expiration date
            return false;
        }

        int diff;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            Date date = dateFormat.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // Get current date
            Calendar now = Calendar.getInstance();
            diff = DateUtil.getDaysDiff(cal.getTimeInMillis(), now.getTimeInMillis());
        } catch (ParseException e) {
            // Date parse error
            return true;
        }

        // Return true when the expiration date is already passed
        return diff < 0;
    }

    /**
     * Rebuilds each entry from its stored Base64 head and its remainder file, matching heads[i] to
     * the entry by its position in "file". JSON entries become JSONObjects and all others become
     * Bitmaps. A missing file, a head list that is too short, or a remainder whose size differs
     * from orgfilesize minus 48 aborts with false and leaves the caches as they were.
     */
    private boolean loadThemeImages(Context context, File dataDir, String code, JSONObject jsonObjParent) {

        Map<String, Bitmap> newBitmaps = new HashMap<String, Bitmap>();
        Map<String, JSONObject> newJsons = new HashMap<String, JSONObject>();

        byte[] buffer;
        int outputRemainSize = 0;

        try {
            JSONArray array = jsonObjParent.getJSONArray("file");

            int maxSize = DataUtil.getMaxFileSize(array);
            buffer = new byte[maxSize+1024];

            String headList = getThemeHeadList(context, code);
            if (headList == null || headList.length() <= 0) {
                return false;
            }
            String[] heads = headList.split("~~");

            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);

                String filename = json.getString("filename");
                int orgfilesize = json.getInt("orgfilesize");
                String path = dataDir.toString() + "/";

                String target = replaceSeparator(filename, "\\.", "~~");
                String extension = DataUtil.getFileExtension(filename);

                File file = new File (path+target);
                // Entries of 48 bytes or fewer were stored entirely in the head, so only larger
                // ones need a remainder file.
                if (orgfilesize > 48 && !file.exists()) {
                    return  false;
                }

                if (heads.length <= i) {
                    return false;
                }

                byte[] decoded = Base64.decode(heads[i], Base64.DEFAULT);

                if (orgfilesize > 48) {
                    outputRemainSize = orgfilesize - 48;
                } else {
                    outputRemainSize = 0;
                }
                System.arraycopy(decoded, 0, buffer, 0, decoded.length);

                if (outputRemainSize > 0) {
                    FileInputStream fileStream = new FileInputStream(path+target);
                    DataInputStream in = new DataInputStream(new BufferedInputStream(fileStream));

                    try {
                        // available() serves as the file length here; a mismatch means the file
                        // does not fit this head list.
                        if (fileStream.available() != outputRemainSize) {
                            return false;
                        }
                        in.read(buffer, decoded.length, outputRemainSize);
                    } finally {
                        in.close();
                    }
                }

                // fill bytes
                if (buffer.length > orgfilesize) {
                    buffer[orgfilesize] = 0;
                }

                if (extension.equals("json")) {
                    JSONObject jObj;
                    jObj = DataUtil.parseJsonBytes(buffer);
                    newJsons.put(filename, jObj);
                } else {

                    Bitmap image = BitmapFactory.decodeByteArray(buffer, 0, orgfilesize);
                    newBitmaps.put(filename, image);
                }

            }
            // Swapping in the new maps only at the end keeps a failed load from leaving a
            // half-filled cache.
            bitmapCache = newBitmaps;
            jsonCache = newJsons;

        } catch (IOException e) {
            DebugLog.warnWithThrowable(TAG, "", e);
            return false;
        } catch (JSONException e) {
            DebugLog.warnWithThrowable(TAG, "", e);
            return false;
        }

        return true;
    }

    private int getIntPreference(Context context, String key, int defaultVal) {
        SharedPreferences pref = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        return pref.getInt(key, defaultVal);
    }

    private String getStringPreference(Context context, String key, String defaultVal) {
        SharedPreferences pref = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
        return pref.getString(key, defaultVal);
    }


    /**
     * Preferences are stored per theme under "THEMEHEADLIST~~<code>" and "VERSION~~<code>", and
     * read as null when absent.
     */
    public String getThemeHeadList(Context context, String code) {
        return getStringPreference(context, "THEMEHEADLIST~~" + code, null);
    }

    public String getThemeVersion(Context context, String code) {
        return getStringPreference(context, "VERSION~~" + code, null);
    }

    public void removeThemeHeadList(Context context, String code) {
        removePreference(context, "THEMEHEADLIST~~" + code);
    }

    public void removeThemeVersion(Context context, String code) {
        removePreference(context, "VERSION~~" + code);
    }

    /**
     * Stores the choice under fixed keys. head is the header JSON that restoreSelectedTheme later
     * passes to prepareTheme, and an auth of "1" is what isThemeEnabled accepts.
     */
    public void saveSelectedTheme(Context context, String code, String head, int bid, String name, String auth) {
        saveStringPreference(context, "SelectedCode", code);
        saveStringPreference(context, "SelectedHead", head);
        saveIntPreference(context, "SelectedBid", bid);
        saveStringPreference(context, "SelectedName", name);
        saveStringPreference(context, "SelectedAuth", auth);
    }

    public void saveThemeHeadList(Context context, String code, String data) {
        saveStringPreference(context, "THEMEHEADLIST~~" + code, data);
    }

    public void saveThemeVersion(Context context, String code, String data) {
        saveStringPreference(context, "VERSION~~" + code, data);
    }

    public String getCurrentCode() {
        return currentCode;
    }

    /**
     * Returns false on null or empty arguments before touching any file. headList here is the
     * header JSON parsed by verifyAndExtract, not the "~~" head list.
     */
    public boolean installTheme(Context context, String code, String headList) {
        if (headList == null || headList.length() <= 0 || code == null || code.length() <= 0) {
            return false;
        }

        currentFileName = code + "~~dat";
        return verifyAndExtract(context, code, headList);
    }

    public void resetTheme(Context context) {
        // The code is read before the reset calls run. deleteTheme then removes that theme's
        // package file and its version and head-list preferences; the extracted files and the
        // Selected* preferences stay in place.
        String code = getInstance().getCurrentCode();

        // reset
        ThemeManager.getInstance(context).applyDefaultTheme();
        CalendarStateManager.getInstance(context).setEnabled(true);
        WidgetUtils.refreshAllWidgets(context);

        // delete old data
        getInstance().deleteTheme(context, code);
    }

    /**
     * Sets currentCode to "" rather than null. getBitmap and getJsonObject treat the emptied maps
     * as a signal to reload.
     */
    public void clearCache() {
        currentCode = "";
        bitmapCache.clear();
        jsonCache.clear();
    }

    /**
     * Returns "<filesDir>/.theme" and creates it when missing; returns null when creation fails or
     * an exception occurs.
     */
    public File getThemeDir(Context context) {
        try {
            File filesDir = context.getFilesDir();

            File file = new File(filesDir.getAbsolutePath() + "/.theme");
            if (!file.exists() && !file.mkdir()) {
                DebugLog.info(TAG, "failed to create directory.");
                return null;
            }

            return file;
        } catch (Exception e) {
            DebugLog.warnWithThrowable(TAG, "", e);
        }
        return null;
    }

    public void deleteTheme(Context context, String themeCode) {
        deleteThemeFile(context, themeCode);
        removeThemeVersion(context, themeCode);
        removeThemeHeadList(context, themeCode);
    }

    /**
     * Returns "" unless the package file exists and a non-empty version is saved for the code.
     */
    public String getThemeVersionIfPresent(Context context, String code) {
        String version = "";

        String file = code + "~~dat";

        File dir = getThemeDir(context);

        File datFile = new File(dir, file);
        if (datFile.exists()) {
            String savedVersion = getThemeVersion(context, code);
            if (savedVersion != null && savedVersion.length() > 0) {
                version = savedVersion;
            }
        }

        return version;
    }

    /**
     * An empty cache triggers a reload of the selected theme, so the first lookup after clearCache
     * can still find files. Returns null when the name is not part of the theme.
     */
    public Bitmap getBitmap(Context context, String filename) {
        if (bitmapCache.isEmpty()) {
            // memory has been disposed, restore selected theme
            restoreSelectedTheme(context);
        }

        return bitmapCache.get(filename);
    }

    public JSONObject getJsonObject(Context context, String filename) {
        if (jsonCache.isEmpty()) {
            // memory has been disposed, restore selected theme
            restoreSelectedTheme(context);
        }

        return jsonCache.get(filename);
    }

    /**
     * Returns null when the file or key is missing, or when the value can't be read as a string.
     */
    public String getJsonString(Context context, String filename, String key) {
        JSONObject jsonObj = getJsonObject(context, filename);
        if(jsonObj != null && jsonObj.has(key)){
            try {
                return jsonObj.getString(key);
            } catch (JSONException e) {
                DebugLog.warnWithThrowable(TAG, "", e);
            }
        }
        return null;
    }

    /**
     * テーマ利用が許可されているか
     * @return 許可されているならtrue
     */
    public boolean isThemeEnabled(Context context) {
        String auth = getInstance().getSelectedAuth(context);
        return "1".equals(auth);
    }

    /**
     * Applies only when the user has allowed themes. An update is then required when no theme info
     * is cached, when the current code is marked disabled, or when its yyyyMMdd expiration date
     * has passed or can't be parsed.
     */
    public boolean isUpdateRequired(Context context) {
        if (!getInstance().isThemeEnabled(context)) {
            // ユーザーがテーマの使用を許可していない場合、更新不要
            return false;
        }

        CalendarInfoCache infoCache = CalendarInfoCache.getInstance(context);
        CalendarInfoData themeInfo = infoCache.getInfo();
        if (themeInfo == null) {
            // ユーザーがテーマの使用を許可しているのにテーマ情報が無い場合は更新必要
            return true;
        }

        if (themeInfo.isDisabled(currentCode)) {
            // テーマが停止されているので更新必要
            return true;
        }

        String expirationDate = themeInfo.getExpirationDate(currentCode);
        if (isExpired(expirationDate, "yyyyMMdd")) {
            // 有効期限切れなので更新必要
            return true;
        }

        return false;
    }

    public String getSelectedAuth(Context context) {
        return getStringPreference(context, "SelectedAuth", "");
    }

    /**
     * Returns 1 when no bid has been saved.
     */
    public int getSelectedBid(Context context) {
        return getIntPreference(context, "SelectedBid", 1);
    }

    public String getSelectedCode(Context context) {
        return getStringPreference(context, "SelectedCode", null);
    }

    public String getSelectedName(Context context) {
        return getStringPreference(context, "SelectedName", "");
    }

    /**
     * Returns false only when the saved code or header is missing. Otherwise the caches are
     * cleared and reloaded, and the result of prepareTheme is not passed on, so true means a
     * reload was attempted; a failed load leaves the caches empty.
     */
    public boolean restoreSelectedTheme(Context context) {
        String code = getStringPreference(context, "SelectedCode", null);
        String head = getStringPreference(context, "SelectedHead", null);

        if (head == null || head.length() <= 0 || code == null || code.length() <= 0) {
            return false;
        }

        clearCache();
        prepareTheme(context, code, head);

        return true;
    }
}
