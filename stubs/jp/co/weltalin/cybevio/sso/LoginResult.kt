package jp.co.weltalin.cybevio.sso

import android.app.Activity
import android.content.Intent

/**
 * Stand-in for the login SDK's result of its sign-in screens, carried in the result intent:
 * success (with the service URL to open next and, for FIDO, the session) or failure.
 */
sealed class LoginResult {
    class Success(val serviceUrl: String?, val session: String) : LoginResult()
    class Failure(val error: Throwable) : LoginResult()

    fun toIntent(): Intent = Intent().apply {
        when (this@LoginResult) {
            is Success -> {
                putExtra(EXTRA_RESULT, "success")
                putExtra(EXTRA_SERVICE_URL, serviceUrl)
                putExtra(EXTRA_SESSION, session)
            }
            is Failure -> {
                putExtra(EXTRA_RESULT, "failure")
                putExtra(EXTRA_ERROR, error)
            }
        }
    }

    companion object {
        /** Ends [activity] with RESULT_OK and a success carrying [serviceUrl]. */
        @JvmStatic
        fun returnSuccess(activity: Activity, serviceUrl: String?) {
            activity.setResult(Activity.RESULT_OK, Success(serviceUrl, "").toIntent())
            activity.finish()
        }

        /** Ends [activity] with RESULT_OK and a failure carrying [error]. */
        @JvmStatic
        fun returnError(activity: Activity, error: Throwable) {
            activity.setResult(Activity.RESULT_OK, Failure(error).toIntent())
            activity.finish()
        }

        private const val EXTRA_RESULT = "jp.co.weltalin.cybevio.LOGIN_RESULT"
        private const val EXTRA_SERVICE_URL = "jp.co.weltalin.cybevio.LOGIN_RESULT_SERVICE_URL"
        private const val EXTRA_SESSION = "jp.co.weltalin.cybevio.LOGIN_RESULT_SESSION"
        private const val EXTRA_ERROR = "jp.co.weltalin.cybevio.LOGIN_RESULT_ERROR"

        /** Null when the intent carries no result. */
        @JvmStatic
        fun fromIntent(intent: Intent?): LoginResult? = when (intent?.getStringExtra(EXTRA_RESULT)) {
            "success" -> Success(intent.getStringExtra(EXTRA_SERVICE_URL), intent.getStringExtra(EXTRA_SESSION) ?: "")
            "failure" -> Failure(
                (intent.getSerializableExtra(EXTRA_ERROR) as? Throwable) ?: YJLoginException("login_error", "sign-in failed")
            )
            else -> null
        }
    }
}
