/*
 * Passes bytes to CryptoUtil.decryptBase64Aes and returns whatever that call yields.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.weather

import app.util.CryptoUtil

class AESCoderWrapperImpl {

    fun decrypt(decryptByte: ByteArray): ByteArray {
        return CryptoUtil.decryptBase64Aes(decryptByte)
    }
}
