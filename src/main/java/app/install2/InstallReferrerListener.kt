/*
 * Handles the install referrer client's setup callback: on an OK response it stores a non-empty
 * referrer string in DevicePrefs.referrer. Exceptions while reading the referrer are printed and
 * ignored, and the connection is ended after every setup result, OK or not.
 */
package app.install2

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

import app.net.DevicePrefs

class InstallReferrerListener(private val client: InstallReferrerClient) : InstallReferrerStateListener {

    override fun onInstallReferrerServiceDisconnected() {
    }

    override fun onInstallReferrerSetupFinished(code: Int) {
        if (code == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                if (client.installReferrer != null && client.installReferrer.installReferrer != null) {
                    val installReferrer = client.installReferrer.installReferrer
                    if (installReferrer.isNotEmpty()) {
                        DevicePrefs.referrer = client.installReferrer.installReferrer
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        client.endConnection()
    }
}
