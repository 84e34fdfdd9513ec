/*
 * Reads, writes and deletes files named by a directory path and a file name joined with "/".
 * readFile returns the whole file as bytes, or null when it cannot be opened or read. hasContent
 * uses readFile and then checks that the bytes decrypt with CryptoUtil.decryptBase64Aes. writeFile
 * replaces the file with everything an InputStream yields and closes that stream.
 */
package app.common;

import app.log2.ErrorReporter;
import app.util.CryptoUtil;
import app.util.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	private static final String TAG = "a";

	public static void deleteFile(String cacheFilePath, String cacheFileName) {
		String path = cacheFilePath + "/" + cacheFileName;
		try {
			// File.delete returns false for a missing file without throwing, so only a
			// SecurityException is reported.
			new File(path).delete();
		} catch (SecurityException e) {
            ErrorReporter.report(e);
		}
	}



	static public byte[] readFile(String cacheFilePath, String cacheFileName) {
		byte[] buf = null;

		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			byte[] tmp = new byte[4096];
			fis = new FileInputStream(cacheFilePath + "/" + cacheFileName);
			baos = new ByteArrayOutputStream();
			int bytesRead;
			// Reads in 4096-byte chunks; for example, a 10000-byte file is copied in chunks of
			// 4096, 4096 and 1808 bytes. An empty file gives a zero-length array, not null.
			while ((bytesRead = fis.read(tmp)) != -1) {
				baos.write(tmp, 0, bytesRead);
			}
			buf = baos.toByteArray();
		} catch (FileNotFoundException e) {
			DebugLog.warnWithThrowable(TAG, "", e);
		} catch (IOException e) {
			DebugLog.warnWithThrowable(TAG, "", e);
		} finally {
			try {
				if (null != fis) {
					fis.close();
				}
				if (null != baos) {
					baos.close();
				}
			} catch (IOException e) {
				DebugLog.warnWithThrowable(TAG, "", e);
			}
		}
		return buf;
	}

	static public boolean hasContent(String cacheFilePath, String cacheFileName) {
		byte[] buf = readFile(cacheFilePath, cacheFileName);
        // False when the file cannot be read or when decryption returns null.
        return buf != null && CryptoUtil.decryptBase64Aes(buf) != null;
    }

	static public boolean writeFile(InputStream has, String cacheFilePath, String cacheFileName) {
		byte[] tmp = new byte[4096];
		String path = cacheFilePath + "/" + cacheFileName;
		OutputStream fos = null;
		try {
			// Any old file is deleted first, and the parent directories are created so that the
			// FileOutputStream can open the path.
			new File(path).delete();
			File file = new File(path);
			file.getParentFile().mkdirs();
			fos = new FileOutputStream(file);
			int bytesRead;
			while ((bytesRead = has.read(tmp)) != -1) {
				fos.write(tmp, 0, bytesRead);
			}
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				// The input stream is closed even on success, so callers must not read it
				// afterwards. Errors during close are ignored and do not change the true result.
				if (null != has) {
					has.close();
				}
				if (null != fos) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
		return true;
	}
}
