/*
 * Declares a two-way text transform whose methods both accept null input.
 */
package codec

/**
 * コードのデコーダ・エンコーダです．
 */
interface TextCodec {
    fun encode(plain: String?): String
    fun decode(obfuscated: String?): String
}
