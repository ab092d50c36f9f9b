/*
 * Checks the CustomTabsService Binder proxy with a fake remote Binder. The fake checks the
 * interface token, turns each call's parcel into a string, and answers 0 for code 2 and 1 for any
 * other code, so each result shows how the proxy reads replies.
 */
package library

import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import app.callback.CustomTabsCallback
import app.customtabs.CustomTabsService
import app.customtabs.CustomTabsSession
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CustomTabsTest {
    @Test
    fun proxyMarshalsCallsAndReturnsAnswers() {
        val cb = CustomTabsCallback()
        val seen = mutableListOf<String>()
        val remote = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("android.support.customtabs.ICustomTabsService")
                seen += when (code) {
                    3 -> "3 ${data.readStrongBinder() === cb}"
                    // For code 4 the parcel holds the callback binder, then the Uri and the
                    // Bundle, each after a 1 as the non-null marker, then a null Bundle list.
                    4 -> "4 ${data.readStrongBinder() === cb} ${data.readInt()} ${Uri.CREATOR.createFromParcel(data)} " +
                        "${data.readInt()} ${Bundle.CREATOR.createFromParcel(data).getString("k")} ${data.createTypedArrayList(Bundle.CREATOR)}"
                    else -> "$code ${data.readLong()}"
                }
                reply!!.writeNoException()
                // The proxy reads this int as a boolean, so warmup (code 2) gets 0 and returns
                // false.
                reply.writeInt(if (code == 2) 0 else 1)
                return true
            }
        }
        val proxy = CustomTabsService.Stub.Proxy(remote)
        assertTrue(proxy.registerCallback(cb))
        assertTrue(proxy.prefetchUrl(CustomTabsSession(cb), Uri.parse("https://x"), Bundle().apply { putString("k", "v") }))
        assertFalse(proxy.warmup())
        assertEquals(listOf("3 true", "4 true 1 https://x 1 v null", "2 0"), seen)
    }
}
