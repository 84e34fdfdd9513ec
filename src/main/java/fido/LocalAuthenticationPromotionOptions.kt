package fido

/**
 * 生体認証設定促進アラートの表示間隔を設定する
 * promotionEnabled  = 設定促進モードを有効化 (true, false)
 * displayInterval = アラートを表示する間隔
 */
data class LocalAuthenticationPromotionOptions(
    val promotionEnabled: Boolean,
    val displayInterval: Long
)
