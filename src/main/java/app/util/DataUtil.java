/*
 * Helpers for downloaded data: decoding NUL-terminated UTF-8 bytes, parsing JSON from text or
 * bytes, hashing a file with MD5, zlib-inflating a buffer, clearing a directory's files, and
 * reading file names and sizes. Every method is static and keeps no state. Parsing, hashing and
 * inflating failures are logged through DebugLog and come back as a null result rather than an
 * exception, so callers must null-check. computeFileMd5 reuses bytesToString to turn its Base64
 * output bytes into a string.
 */
package app.util;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import jp.co.weltalin.android.ycalendar.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtil {

    // Decodes the bytes up to the first NUL byte as UTF-8.
    public static String bytesToString(byte[] input) {
        // -1 marks "no NUL found yet", and after the scan it falls back to the full array length.
        // For example, {'A','B',0,'C'} gives length 2 and "AB", while a leading NUL or an empty
        // array gives "".
        int length = -1;
        int i = 0;
        while (i < input.length) {
            if (input[i] == (byte) 0) {
                length = i;
                break;
            }
            i++;
        }
        if (length < 0) {
            length = input.length;
        }
        if (length > 0) {
            byte[] data = new byte[length];
            System.arraycopy(input, 0, data, 0, data.length);
            return new String(data, Charset.forName("UTF-8"));
        }
        return "";
    }

    /**
     * Returns false only for a null directory; it returns true even if listFiles yields null or a
     * delete fails. Only direct children are removed: nothing recurses, and File.delete fails on a
     * non-empty subdirectory.
     */
    public static boolean deleteFilesIn(File directory) {
        if (directory == null) {
            return false;
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return true;
    }

    /**
     * A null result means the text was malformed and the exception was logged.
     */
    public static JSONObject parseJson(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            DebugLog.warnWithThrowable("DownloadUtil", "", e);
            return null;
        }
    }

    public static JSONObject parseJsonBytes(byte[] bytes) {
        return parseJson(new String(bytes, Charset.forName("UTF-8")));
    }

    /**
     * Reads the file in 256-byte chunks and returns the 16-byte digest as Base64 text (24
     * characters ending in "==") rather than hex. Returns null if the file cannot be read.
     */
    public static String computeFileMd5(String filePath) {
        String md5Hash = null;
        try (FileInputStream fis = new FileInputStream(filePath);
             BufferedInputStream bis = new BufferedInputStream(fis);
             DataInputStream dis = new DataInputStream(bis)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[256];
            int readLength;
            while (-1 != (readLength = dis.read(buf))) {
                md.update(buf, 0, readLength);
            }
            // Base64.DEFAULT appends a line break, which trim removes.
            md5Hash = bytesToString(Base64.encode(md.digest(), Base64.DEFAULT)).trim();
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            DebugLog.warnWithThrowable("DownloadUtil", "", e);
        }
        return md5Hash;
    }

    /**
     * Expects zlib-wrapped data, since the Inflater uses its default header mode. bufferSize is
     * only the chunk for each pass, not a limit on output, which grows in bos.
     */
    public static byte[] inflate(byte[] data, int bufferSize) {
        byte[] result = null;

        byte[] buffer = new byte[bufferSize];
        Inflater decompresser = new Inflater();
        decompresser.setInput(data);
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            int rsltLength;
            // The loop ends when the stream finishes, or when a pass yields no bytes and the
            // inflater needs more input or a dictionary. The second exit ends the loop on
            // truncated input instead of repeating forever.
            do {
                rsltLength = decompresser.inflate(buffer);
                bos.write(buffer, 0, rsltLength);
            } while(!decompresser.finished()
                    && !(rsltLength == 0 && (decompresser.needsInput() || decompresser.needsDictionary())));
            // Output is kept only for a complete stream, so truncated data returns null even
            // though partial bytes were written.
            if (decompresser.finished()) {
                result = bos.toByteArray();
            }
        } catch (DataFormatException e) {
            DebugLog.warnWithThrowable("DownloadUtil", "", e);
        } catch (IOException e) {
            DebugLog.warnWithThrowable("DownloadUtil", "", e);
        } finally {
            // end releases the inflater's native memory on every path, including the exception
            // paths.
            decompresser.end();
        }
        return result;
    }

    /**
     * Takes the text after the last dot and lowercases it with Locale.ENGLISH, so the result does
     * not depend on the device locale. For example, "a.tar.GZ" gives "gz", while "file.", "noext"
     * and null all give "".
     */
    public static String getFileExtension(String fileName) {
        String ext = "";
        if (fileName != null) {
            int extensionStartIndex = fileName.lastIndexOf(".");
            if (extensionStartIndex != -1) {
                ext = fileName.substring(extensionStartIndex + 1).toLowerCase(Locale.ENGLISH);
            }
        }
        return ext;
    }

    /**
     * "xhdpi" is used only when there is no context; otherwise the name is read from string
     * resources.
     */
    public static String getDensityName(Context context) {
        if (context == null) {
            return "xhdpi";
        }
        return context.getResources().getString(R.string.density_file_name);
    }

    /**
     * Returns the largest "orgfilesize" or "size" across all entries. For example,
     * [{orgfilesize:500,size:200},{orgfilesize:300,size:800}] gives 800. An empty array gives 0,
     * and an entry missing either key throws JSONException.
     */
    public static int getMaxFileSize(JSONArray files) throws JSONException {
        int maxFileSize = 0;
        for (int i = 0; i < files.length(); i++) {
            JSONObject jsonObject = files.getJSONObject(i);
            int orgfileSize = jsonObject.getInt("orgfilesize");
            if (orgfileSize > maxFileSize) {
                maxFileSize = orgfileSize;
            }
            int fileSize = jsonObject.getInt("size");
            if (fileSize > maxFileSize) {
                maxFileSize = fileSize;
            }
        }
        return maxFileSize;
    }
}
