/*
 * Forwards file saving, deletion, reading and content checks to FileUtils, passing each directory
 * path and file name through unchanged and returning FileUtils' result as is, so behaviour on
 * missing files is whatever FileUtils does.
 */
package jp.co.weltalin.android.ycalendar.data.source.api

import app.common.FileUtils
import java.io.InputStream

class BaseAPIAccessWrapperImpl {
    fun saveFile(inputStream: InputStream, directoryPath: String, fileName: String): Boolean {
        return FileUtils.writeFile(inputStream, directoryPath, fileName)
    }

    fun deleteFile(directoryPath: String, fileName: String) {
        return FileUtils.deleteFile(directoryPath, fileName)
    }

    fun getFileByte(fileDirPath: String, fileName: String): ByteArray {
        return FileUtils.readFile(fileDirPath, fileName)
    }

    fun isFileValid(directoryPath: String, fileName: String): Boolean {
        return FileUtils.hasContent(directoryPath, fileName)
    }
}
