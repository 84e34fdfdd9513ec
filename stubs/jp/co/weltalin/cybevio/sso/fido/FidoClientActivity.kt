package jp.co.weltalin.cybevio.sso.fido

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Stand-in for the FIDO client's sign screen (play-services-fido's, which can't run here): the
 * device's key signs the challenge it is given and the screen ends with RESULT_OK and the
 * assertion ("signed:<device id>:<challenge>").
 */
class FidoClientActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val assertion = "signed:" + intent.getStringExtra(EXTRA_DEVICE_ID) + ":" + intent.getStringExtra(EXTRA_CHALLENGE)
        setResult(RESULT_OK, Intent().putExtra(EXTRA_ASSERTION, assertion))
        finish()
    }

    companion object {
        const val EXTRA_ASSERTION = "jp.co.weltalin.cybevio.fido.ASSERTION"
        private const val EXTRA_CHALLENGE = "jp.co.weltalin.cybevio.fido.CHALLENGE"
        private const val EXTRA_DEVICE_ID = "jp.co.weltalin.cybevio.fido.DEVICE_ID"

        fun createIntent(context: Context, challenge: String, deviceId: String): Intent =
            Intent(context, FidoClientActivity::class.java)
                .putExtra(EXTRA_CHALLENGE, challenge)
                .putExtra(EXTRA_DEVICE_ID, deviceId)
    }
}
