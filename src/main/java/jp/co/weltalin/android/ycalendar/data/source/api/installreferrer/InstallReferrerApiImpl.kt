/*
 * Turns the callback-based InstallReferrerClient into an RxJava Single that emits the install
 * referrer string once. The connection starts inside Single.create, so each subscription opens its
 * own connection. The setup callback reads the referrer and emits either success or an error, then
 * ends the connection. A disconnect callback reports an error and also ends the connection.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.installreferrer

import android.os.RemoteException

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

import io.reactivex.Single

import loader.Loader

class InstallReferrerApiImpl(private val client: InstallReferrerClient) : Loader {

    override fun load(): Single<String> {
        return Single.create { emitter ->
            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            val response = try {
                                client.installReferrer.installReferrer
                            } catch (e: RemoteException) {
                                null
                            }
                            // A RemoteException becomes null at this point, so a failed read and
                            // an empty referrer produce the same error.
                            if (response.isNullOrEmpty()) {
                                emitter.onError(IllegalStateException("referrer null or empty"))
                            } else {
                                emitter.onSuccess(response.toString())
                            }
                        }
                        else -> emitter.onError(IllegalStateException("responseCode not OK"))
                    }
                    // Runs for every response code, after the emitter has received its result.
                    client.endConnection()
                }

                override fun onInstallReferrerServiceDisconnected() {
                    emitter.onError(IllegalStateException("referrer service disconnected"))
                    client.endConnection()
                }
            })
        }
    }
}
