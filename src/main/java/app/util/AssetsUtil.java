/*
 * Reads a text file from the app's assets as UTF-8 and returns its content as one String. An empty
 * string is returned for missing arguments or for any read failure.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.log2.ErrorReporter;

public class AssetsUtil {

    public static String readAssetText(Context context, String fileName) {
        String json = "";

        if (context == null || fileName == null || fileName.length() <= 0) {
            return json;
        }

        InputStream inputStream = null;
        try {
            AssetManager assetManager = context.getResources().getAssets();
            inputStream = assetManager.open(fileName);
            if (inputStream == null) {
                return json;
            }

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line breaks and nothing is added between lines, so a file
                // holding "a", newline, "b" comes back as "ab".
                stringBuilder.append(line);
            }
            json = stringBuilder.toString();
            return json;
        } catch (IOException e) {
            DebugLog.warnWithThrowable("AssetsUtil", "", e);
        } catch (Exception e) {
            DebugLog.warnWithThrowable("AssetsUtil", "", e);
            ErrorReporter.report(e);
        } finally {
            // Closing in finally also runs on the success return, so the stream is released on
            // every path once it has been opened.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    DebugLog.warnWithThrowable("AssetsUtil", "", e);
                }
            }
        }
        return json;
    }
}
