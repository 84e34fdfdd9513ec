package fido

import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse

/** ユーザ認証に失敗 (登録できない) */
fun AuthenticatorErrorResponse.isRegistrationError(): Boolean =
    when (errorMessage) {
        "User does not consent to create a new credential" -> true
        "Something went wrong during registration" -> true
        else -> false
    }

/** 登録した端末が取得できなかった */
fun AuthenticatorErrorResponse.isNoAllowedCredential(): Boolean =
    errorMessage == "None of the allowed credentials can be authenticated"
