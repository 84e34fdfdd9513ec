/*
 * Loads the AES secret through a no-op cipher via SecretKeyStorage, and generates and stores a new
 * one when the load returns null.
 */
package app.secret

import android.content.Context
import app.crypto.NoOpCipher
import javax.crypto.SecretKey

/**
 * AsymmetricSecretLoader における非対称鍵の取得に失敗した場合のフォールバック用クラス
 */
class PlainSecretLoader(private val factory: SecretKeyStorage = SecretKeyStorage()) : SecretLoader {
    override fun loadSecretKey(context: Context): SecretKey =
        factory.load(context, NoOpCipher.instance)
            ?: factory.generateAndStore(context, NoOpCipher.instance)
}
