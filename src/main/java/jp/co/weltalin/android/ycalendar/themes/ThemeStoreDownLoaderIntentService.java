/*
 * Runs as an IntentService that downloads a theme in two steps and reports progress by broadcast.
 * startDownload packs the caller's arguments into an Intent. onHandleIntent then reads a header
 * JSON from headUrl into memory and takes bodysize and version from it. Next it fetches the data
 * file into the directory ThemeManager2 supplies, unless that file already exists and no forced
 * download was asked, and finally it asks ThemeManager2 to install the theme. downloadFile serves
 * both steps and picks memory or file output from the tempFile, targetFile and bodyBuffer fields,
 * so readHeadData or downloadIfNeeded must set those first.
 */
package jp.co.weltalin.android.ycalendar.themes;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import app.util.DataUtil;
import app.util.DebugLog;
import app.util.HttpUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeStoreDownLoaderIntentService extends IntentService {
    /**
     * Running progress total for the current intent, reset to 0 at the start of onHandleIntent.
     * Every published value and every error report is measured from it.
     */
    private float progressBase;
    /**
     * progressStart is credited after the header read, and progressEnd is the share the data
     * file's bytes can earn. A full run therefore publishes 10, then up to 90, then 100.
     */
    private final float progressStart = 10.0f;
    private final float progressEnd = 80.0f;

    /**
     * Output targets chosen by readHeadData or downloadIfNeeded before each downloadFile call. A
     * null targetFile sends the body into bodyBuffer; a non-null one sends it to tempFile.
     */
    private File tempFile;
    private File targetFile;
    private String bodyBuffer;

    private final int readTimeoutMs = 5000;
    private final int connectTimeoutMs = 30000;
    private final int bufferSize = 1024;
    private String openActivity = null;

    private String themeCode;
    private String themeName;
    private String headJson;
    private String themeVersion;
    private boolean forceDownload;
    private String authKey;

    private int notificationKey = 0;

    private boolean alreadyDownloaded;

    public ThemeStoreDownLoaderIntentService() {
        // The class name string is passed to IntentService as the name for its worker thread.
        super(ThemeStoreDownLoaderIntentService.class.toString());
        forceDownload = false;
        alreadyDownloaded = false;
        progressBase = 0;
    }

    /**
     * Sends a LOADTHEME_PROGRESS_ACTION broadcast through the base context. The theme code, name,
     * header JSON, version, ThemeManager2's headerBuffer and auth key are attached only to the
     * final successful message. Receivers can read them only when didEnd is true and isError is
     * false.
     */
    private void sendProgressBroadcast(float progress, boolean didEnd, boolean isError) {
        Intent intent = new Intent();                             //Intentの作成
        intent.putExtra("progress", progress);              //値をセット
        intent.putExtra("didEnd", didEnd);              //値をセット
        intent.putExtra("isError", isError);              //値をセット
        if (didEnd && !isError) {
            intent.putExtra("readCode", themeCode);              //値をセット
            intent.putExtra("readName", themeName);              //値をセット
            intent.putExtra("readHeadJson", headJson);              //値をセット
            intent.putExtra("readThemeVersion", themeVersion);              //値をセット
            intent.putExtra("readDataHeadList", ThemeManager2.getInstance().headerBuffer);
            intent.putExtra("readAuth", authKey);
        }
        intent.setAction("LOADTHEME_PROGRESS_ACTION");                 //ブロードキャストするメッセージ
        getBaseContext().sendBroadcast(intent);                        //ブロードキャスト
        if (didEnd && !isError) {
            DebugLog.info("ThemeStoreDownLoaderIntentService", "complete (intentService)");
        }
    }

    /**
     * Stores every argument as an extra under the key onHandleIntent reads, plus a fixed
     * notificationKey of 301, and starts the service. The download itself runs later on the
     * service's worker thread.
     */
    public static void startDownload(
            final Context context,
            String url,
            String headUrl,
            String themeCode,
            String openActivity,
            boolean isForceDownload,
            String themeName,
            String auth
    ) {
        Intent downloadIntent = new Intent(context, ThemeStoreDownLoaderIntentService.class);
        downloadIntent.putExtra("code", themeCode);
        downloadIntent.putExtra("name", themeName);
        downloadIntent.putExtra("downloadurl", url);
        downloadIntent.putExtra("headurl", headUrl);
        downloadIntent.putExtra("notificationKey", 301);
        downloadIntent.putExtra("isForceDownload", isForceDownload);
        downloadIntent.putExtra("openActivity", openActivity);
        downloadIntent.putExtra("auth", auth);

        context.startService(downloadIntent);

    }


    /**
     * With a targetFile, the stream is written to tempFile and renamed to targetFile only after
     * both streams are closed. Without one, it is appended to bodyBuffer. Returns false when no
     * input stream or output file could be opened, when reading fails, or when closing throws.
     */
    protected boolean downloadFile(String url, int bodysize) {
        boolean result = false;
        FileOutputStream fileOutputStream = null;
        BufferedInputStream inputStream = null;
        try {
            URL targetUrl = new URL(url);
            URLConnection con = HttpUtil.openConnection(targetUrl);
            con.setReadTimeout(readTimeoutMs);
            con.setConnectTimeout(connectTimeoutMs);
            InputStream in = con.getInputStream();
            inputStream = new BufferedInputStream(in, bufferSize);

            if (null != targetFile) {
                fileOutputStream = new FileOutputStream(tempFile);
            }
        } catch (Exception ex) {
            DebugLog.errorWithThrowable("ThemeStoreDownLoaderIntentService", "download", ex);
            bodysize = 0;
        }
        // An exception before the stream was wrapped, such as a malformed URL or a failed
        // connection, leaves inputStream null, so the method returns false.
        if (null == inputStream) {
            return result;
        }
        // The stream opened but the temp file could not, so the stream is closed here before
        // returning false.
        if (null != targetFile && null == fileOutputStream) {
            try {
                inputStream.close();
            } catch (IOException e) {
                DebugLog.warnWithThrowable("ThemeStoreDownLoaderIntentService", "", e);
            }
            return result;
        }

        //ダウンロード
        byte[] buff = new byte[bufferSize];
        ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
        boolean readFailed = false;
        int received = 0;
        float progress = 0.0f;
        float prevProgress = 0.0f;
        try {
            while (true) {
                int size = inputStream.read(buff);
                if (size == -1) {
                    break;
                }
                // Header reads have no file stream and collect bytes in memory; data-file reads
                // write straight to tempFile.
                if (fileOutputStream != null) {
                    fileOutputStream.write(buff, 0, size);
                } else {
                    bodyBytes.write(buff, 0, size);
                }
                received += size;
                if (fileOutputStream != null) {
                    // Progress is tracked only for file downloads with a positive bodysize. The
                    // header read passes -1, so it never publishes from here.
                    if (bodysize > 0) {
                        // Computes the share of progressEnd earned so far, in float arithmetic.
                        // With bodysize 10000 and received 2048, 2048 * 80 * 100 / 10000 / 100
                        // gives 16.384. A broadcast, offset by progressBase, goes out only once
                        // the gain since the last one exceeds 5 points.
                        progress = (received * progressEnd * 100 / bodysize) / 100;
                        if(progress - prevProgress > 5.0f) {
                            publishProgress(progressBase + progress, false, false);
                            prevProgress = progress;
                        }
                    }
                }
            }
        } catch (IOException e) {
            DebugLog.warnWithThrowable("ThemeStoreDownLoaderIntentService", "", e);
            readFailed = true;
        }
        if (fileOutputStream == null) {
            // Appends even after a read error, but the false result marks the text as incomplete.
            // readHeadData starts bodyBuffer as "", and toString decodes with the platform default
            // charset.
            bodyBuffer += bodyBytes.toString();
        }
        try {
            // Adds this download's last computed share to the running total so later steps build
            // on it; the header read adds 0.
            progressBase += progress;
            if (null != targetFile) {
                if (null != fileOutputStream) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            }

            inputStream.close();

            // The temp file takes the final name only after a read without exceptions and after
            // both streams are closed, so a read that threw leaves the target name untouched.
            if (!readFailed && tempFile != null && tempFile.exists()) {
                tempFile.renameTo(targetFile);
            }
            result = !readFailed;
        } catch (IOException e) {
            DebugLog.warnWithThrowable("ThemeStoreDownLoaderIntentService", "", e);
        }
        return result;
    }


    /**
     * Points the output at dir/.tmp and dir/filename. Returns true without any network access when
     * the target already exists and no forced download was asked.
     */
    protected boolean downloadIfNeeded(String url, File dir, String filename, int bodysize) {
        tempFile = new File(dir, ".tmp");
        targetFile = new File(dir, filename);
        bodyBuffer = null;

        if (targetFile.exists() && !forceDownload) {
            return true;
        }
        return downloadFile(url, bodysize);
    }

    /**
     * Selects memory mode by clearing both files and starting bodyBuffer at the empty string, so
     * downloadFile appends the header text to it. A bodysize of -1 turns off progress tracking.
     */
    protected boolean readHeadData(String headUrl) {
        tempFile = null;
        targetFile = null;
        bodyBuffer = "";
        return downloadFile(headUrl, -1);
    }

    /**
     * Logs the message and sends a final error broadcast carrying the progress reached so far.
     */
    protected void reportError(String error) {
        DebugLog.info("ThemeStoreDownLoaderIntentService", error);
        publishProgress(progressBase, true, true);
    }

    protected void publishProgress(float progress, boolean didEnd, boolean isError) {
        sendProgressBroadcast(progress, didEnd, isError);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The service instance and its fields persist from one intent to the next, so the total is
        // reset here for each request.
        progressBase = 0; // progress initialize
        final Application app = getApplication();
        final File storeFiles = ThemeManager2.getInstance().getThemeDir(app);

        if (null == intent) {
            reportError("no intent");
            return;
        }

        final BaseBundle args = intent.getExtras();
        if (null == args) {
            reportError("no bundle");
            return;
        }
        String downloadUrl = args.getString("downloadurl");
        String headUrl = args.getString("headurl");
        forceDownload = args.getBoolean("isForceDownload");
        themeCode = args.getString("code");
        themeName = args.getString("name");
        openActivity = args.getString("openActivity");
        notificationKey = args.getInt("notificationKey");
        authKey = args.getString("auth");

        // The same name is used for the existence check below and as the download target, so both
        // refer to one file in the theme directory.
        final String zipfilename = themeCode + "~~dat";
        // check downloaded file
        final File zipfile = new File(storeFiles, zipfilename);
        if (zipfile.exists() && !forceDownload) {
            alreadyDownloaded = true;
        }

        if (!readHeadData(headUrl)) {
            reportError("failed to readApi");
            return;
        }

        // readHeadData left the header text in bodyBuffer, so it is copied out here before
        // downloadIfNeeded resets that field.
        headJson = bodyBuffer;
        progressBase += progressStart;
        publishProgress(progressBase, false, false);
        if (headJson == null || headJson.length() <= 0) {
            reportError("failed to header json");
            return;
        }

        DebugLog.info("ThemeStoreDownLoaderIntentService", "complete read head");

        int bodysize;
        try {
            // A missing or non-numeric bodysize, or a missing version, throws JSONException and
            // ends the request as a header error.
            JSONObject json = DataUtil.parseJsonBytes(headJson.getBytes());
            if (json == null) {
                reportError("failed to header json");
                return;
            }
            bodysize = json.getInt("bodysize");
            themeVersion = json.getString("version");
        } catch (JSONException e) {
            DebugLog.warnWithThrowable("ThemeStoreDownLoaderIntentService", "", e);
            reportError("failed to header json");
            return;
        }

        if (!downloadIfNeeded(downloadUrl, storeFiles, zipfilename, bodysize)) {
            reportError("failed to download File");
            return;
        }
        // A total of exactly 10 means the file step added nothing, e.g. the file already existed
        // or bodysize was not positive, so the file's 80 points are granted here to reach 90. A
        // download that did add progress keeps the total it reached.
        if (progressStart == progressBase) {
            progressBase += progressEnd;
            publishProgress(progressBase, false, false);
        }

        DebugLog.info("ThemeStoreDownLoaderIntentService", "complete download theme");

        // Installation receives the downloaded header JSON. The final broadcast at 100, with the
        // success extras, is sent only after installation succeeds.
        if (!ThemeManager2.getInstance().installTheme(app, themeCode, headJson)) {
            reportError("failed to loadTheme");
            return;
        }
        publishProgress(100, true, false);
    }
}
