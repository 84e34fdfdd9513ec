package codec

import android.util.Base64

import java.math.BigInteger
import java.nio.charset.Charset

/**
 * e.g.
 *      val encoded: String = codec.encode("someone is hacking our server (._.;)")
 *      val decoded: String = codec.decode(encoded)
 */
val codec: TextCodec = object : TextCodec {
    override fun encode(plain: String?): String {
        // Null or empty input yields an empty string, so both directions map empty to empty.
        if (plain.isNullOrEmpty()) {
            return ""
        }
        val bytes: ByteArray = plain.toByteArray(Charset.forName("UTF-8"))
        // Bitwise not is its own inverse, so decode repeats it. E.g. "A" is 0x41, not gives 0xBE,
        // which encodes as "vg==".
        val bigInteger: BigInteger = BigInteger(bytes)
        val casted: ByteArray = bigInteger.not().toByteArray()
        return Base64.encodeToString(casted, Base64.NO_WRAP)
    }

    override fun decode(obfuscated: String?): String {
        if (obfuscated.isNullOrEmpty()) {
            return ""
        }
        // Text that is not Base64 makes Base64.decode throw IllegalArgumentException.
        val bytes = Base64.decode(obfuscated, Base64.NO_WRAP)
        val bigInteger = BigInteger(bytes)
        val array: ByteArray = bigInteger.not().toByteArray()
        return String(array, Charset.forName("UTF-8"))
    }
}

/**
 * The app's [TextCodec], [codec], for callers that reach it by class name (Kotlin or Java).
 */
object CodecProvider {
    @JvmStatic
    fun getCodec(): TextCodec = codec
}
