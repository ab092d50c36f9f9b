/*
 * Tests app start on Robolectric: AppInstall is queued once per install, remote config values come
 * back after activation, and the install referrer is kept only from a non-empty OK answer. The
 * tests act on process-wide singletons, so the first two reset or restore the state they change.
 */
package appstart

import android.os.Bundle
import app.analytics.EventTracker
import app.common.SpStore
import app.core.RemoteConfigs
import app.install2.InstallReferrerListener
import app.ltv.RevenueTracker
import app.net.DevicePrefs
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.dalvilio.garrysmod.modapk.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Properties

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Waits on an empty task on EventTracker.executor so that, when the executor runs tasks in
     * order, earlier queued work has finished; then it counts AppInstall events under the pending
     * list's lock.
     */
    private fun queuedInstalls(): Int {
        EventTracker.executor.submit {}.get()
        return synchronized(EventTracker.pending) { EventTracker.pending.events.count { it.name == "AppInstall" } }
    }

    @Test
    fun firstStartQueuesAppInstallOnce() {
        // a fresh install: no install flag stored, start block not yet run in this process
        SpStore.getInstance(RevenueTracker::class.java.simpleName).prefs.edit().clear().commit()
        val before = queuedInstalls()
        // Lets onCreate rerun the start block; with the install flag cleared above, that run
        // queues exactly one AppInstall.
        RevenueTracker.initialized.set(false)
        App.instance.onCreate()
        assertEquals(before + 1, queuedInstalls())
        // Reset again, so only the install flag stored by the first run can keep the count at
        // before + 1.
        RevenueTracker.initialized.set(false)
        App.instance.onCreate()
        assertEquals(before + 1, queuedInstalls())
    }

    @Test
    fun publishedValuesComeBackAfterActivation() {
        val path = System.getProperty("remoteconfig.published")
        val published = Properties().apply { File(path).reader().use { load(it) } }
        // activated during this test's App.onCreate
        assertEquals(published.getProperty("applovin_sdk_key"), RemoteConfigs.appLovinKey)
        assertEquals("exp_start", RemoteConfigs.remoteConfig.abTesting!!.experiments[0]["experimentId"])

        val file = File.createTempFile("remote-config", ".properties")
        try {
            // New values: a changed AppLovin key, and an experimentDescriptions entry that is not
            // an experiment object. The key must update while the experiments from the first
            // activation stay.
            file.writeText("applovin_sdk_key=key-2\nexperimentDescriptions=[\"not an experiment\"]\n")
            System.setProperty("remoteconfig.published", file.path)
            assertTrue(RemoteConfigs.remoteConfig.fetchAndActivate().result)
            assertEquals("key-2", RemoteConfigs.appLovinKey)
            assertEquals("exp_start", RemoteConfigs.remoteConfig.abTesting!!.experiments[0]["experimentId"])
        } finally {
            // Restores the published file so later App starts read the original values.
            System.setProperty("remoteconfig.published", path)
            file.delete()
        }
    }

    /**
     * Stub client that is always ready and whose getInstallReferrer returns the given string under
     * install_referrer, so the listener can be driven directly.
     */
    private fun client(referrer: String) = object : InstallReferrerClient() {
        override fun isReady() = true
        override fun startConnection(listener: InstallReferrerStateListener) {}
        override fun endConnection() {}
        override fun getInstallReferrer() = ReferrerDetails(Bundle().apply { putString("install_referrer", referrer) })
    }

    @Test
    fun referrerStoredOnlyWhenOkAndNotEmpty() {
        // Only OK with a non-empty referrer overwrites DevicePrefs.referrer; the next two calls
        // must leave utm_source=a in place.
        InstallReferrerListener(client("utm_source=a")).onInstallReferrerSetupFinished(InstallReferrerResponse.OK)
        assertEquals("utm_source=a", DevicePrefs.referrer)
        InstallReferrerListener(client("")).onInstallReferrerSetupFinished(InstallReferrerResponse.OK)
        assertEquals("utm_source=a", DevicePrefs.referrer)
        InstallReferrerListener(client("utm_source=b")).onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE)
        assertEquals("utm_source=a", DevicePrefs.referrer)
    }
}
