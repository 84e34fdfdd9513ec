/*
 * Supplies an AES secret whose stored copy is wrapped by an RSA key pair in the AndroidKeyStore
 * under one fixed alias. loadSecretKey chooses its path from the key-pair lookup result and hands
 * storage to SecretKeyStorage. generateSecretKey returns a fresh key at once while a background
 * thread creates the pair and saves the key. The saving thread is shared in the companion and
 * orders these steps, because a later load joins it first.
 */
package app.secret

import android.content.Context
import app.crypto.RsaCipher
import app.crypto.toRsaCipher
import app.secureprefs.PreferenceStateStore
import app.secureprefs.SecretKeyStore
import crypto.AesKeyGenerator
import keystore.KeyPairResult
import keystore.KeyStoreProxy
import logging.LogHub
import java.security.KeyStoreException
import javax.crypto.SecretKey
import kotlin.concurrent.thread

/**
 * AndroidKeyStore を使って以下の手順で鍵を生成する。
 * 1. 新しい共通鍵を生成する
 * 2. 非対称鍵を生成する
 * 3. その共通鍵を非対称鍵で暗号化して保存する
 *
 * 既に生成済みの場合は以下の手順で取得する。
 * 1. キーストアから非対称鍵を取り出す
 * 2. 取り出した非対称鍵を使用して共通鍵を読み込む（無い場合は生成・保存する）
 *
 * 非対称鍵の読み込み失敗時にはいくつかのフォールバックを行う
 * 1. Empty 時：再生成
 * 2. Failure 時：プレーンな共通鍵の読み込み
 */
class AsymmetricSecretLoader(
    private val keyStore: KeyStoreProxy = KeyStoreProxy("AndroidKeyStore"),
    private val plainSecretLoader: PlainSecretLoader = PlainSecretLoader(),
    private val factory: SecretKeyStorage = SecretKeyStorage()
) : SecretLoader {
    @Throws(KeyStoreException::class)
    override fun loadSecretKey(context: Context): SecretKey {
        // A key still being saved by generateSecretKey is waited for, so it is loaded, not replaced.
        saving?.join()
        if (keyStore.containsAlias(KEY_PAIR_ALIAS)) {
            when (val result = keyStore.getKeyPair(KEY_PAIR_ALIAS)) {
                is KeyPairResult.Success -> {
                    val publicKey = result.data.public
                    val privateKey = result.data.private
                    val cipher = RsaCipher(publicKey, privateKey)
                    // If the pair loads but no secret is stored under it, a new key is generated
                    // and saved with the same cipher.
                    return factory.load(context, cipher) ?: factory.generateAndStore(context, cipher)
                }
                is KeyPairResult.Empty -> {
                    LogHub.instance.debug("AsymmetricSecretLoader", "Reset: failed to load keypair.")
                    // Deleting the alias and then regenerating discards the old pair and every
                    // stored secret, so the caller receives a brand-new key.
                    keyStore.deleteKey(KEY_PAIR_ALIAS)
                    return generateSecretKey(context)
                }
                is KeyPairResult.Failure -> {
                    LogHub.instance.debug("AsymmetricSecretLoader", "Failed: failed to load keypair.")
                    return plainSecretLoader.loadSecretKey(context)
                }
            }
        } else {
            // 初回処理時
            return generateSecretKey(context)
        }
    }

    /**
     * 内部ストレージをクリアして、非対称鍵/共通鍵の生成・保存する。
     *
     * 共通鍵は即座に生成するが、非対称鍵の生成と共通鍵の保存は別スレッドにて処理する。
     */
    fun generateSecretKey(context: Context): SecretKey {
        SecretKeyStore.clearAll(context)
        PreferenceStateStore(context).clear() // 内部ストレージをクリア
        val secret = AesKeyGenerator.generateAesKey()
        // Until this thread finishes, the secret exists only in memory. If pair generation or
        // saving fails, the error is only logged, and a later load will not return this key.
        saving = thread {
            try {
                val pair = keyStore.generateKeyPair(context, KEY_PAIR_ALIAS)
                factory.save(context, pair.toRsaCipher(), secret)
            } catch (e: Exception) {
                LogHub.instance.error("AsymmetricSecretLoader", "failed to generate keypair", e)
            }
        }
        return secret
    }

    companion object {
        private const val KEY_PAIR_ALIAS = "YahooJAPANSecuredPreferences"

        /**
         * This field is volatile so that a loader on another thread sees the latest saving thread
         * it must join.
         */
        @Volatile
        private var saving: Thread? = null
    }
}
