/*
 * Exception for network failures whose message combines the error type's description with any
 * caller text.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.device

/**
 * ネットワーク通信で発生した問題によりデータの取得に失敗したことを示す事前定義された例外.
 * パラメータ[message]にはこの例外に対しての任意のメッセージが記述できる.
 * @param message 例外に紐づけるメッセージ.
 */
class NetworkException(private val errorType: ErrorType, message: String?) : Exception(message) {
    /**
     * With the message "timeout" this gives "NotConnect###timeout". With a null message it gives
     * only "NotConnect", so the result is never null.
     */
    override val message: String?
        get() = super.message?.let { "${errorType.description}###$it" } ?: errorType.description

    sealed class ErrorType {
        private val className = this::class.java.simpleName
        open val detail: String? = null

        object NotConnect : ErrorType()

        val description: String
            get() = detail?.let{ "$className-$it" }?:className
    }
}
