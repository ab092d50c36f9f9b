/*
 * Tests small library parts: filtering error-log files and cleaning them up after a report answer,
 * the SDK exception text and token prefs, and the CoreUtils checks for radix, closing, long
 * properties, boxing and campaign data.
 */
package library

import app.install2.AdOriginPromo
import app.install2.CoreUtils
import app.log.ErrorLog
import app.log.ErrorLogCleaner
import app.log.ErrorLogFilter
import campaign.CampaignInfo
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.AccessTokenStore
import sdk.RequestError
import sdk.Response
import sdk.ServiceException
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class LibraryRestTest {
    @Test
    fun errorLogsDeletedOnSuccessAnswerOnly() {
        val dir = Files.createTempDirectory("logs").toFile()
        val f = File(dir, "error_log_12.json").apply { writeText("{}") }
        // A name with digits after error_log_ is accepted; one with nothing there is not.
        assertTrue(ErrorLogFilter.accept(dir, f.name))
        assertFalse(ErrorLogFilter.accept(dir, "error_log_.json"))
        val cleaner = ErrorLogCleaner(arrayListOf(ErrorLog(f.path)))
        // The log is kept after success with an error, after success false and after no success
        // field. Only success true with no error deletes it.
        cleaner.onCompleted(Response(JSONObject("{\"success\":true}"), RequestError(500, 1, "t", "m")))
        cleaner.onCompleted(Response(JSONObject("{\"success\":false}"), null))
        cleaner.onCompleted(Response(JSONObject("{}"), null))
        assertTrue(f.exists())
        cleaner.onCompleted(Response(JSONObject("{\"success\":true}"), null))
        assertFalse(f.exists())
    }

    @Test
    fun sdkParts() {
        // The text must show status, code and message, but not the second constructor argument.
        val text = ServiceException(RequestError(404, 190, "OAuthException", "bad token"), "hidden").toString()
        assertTrue(text, text.contains("404") && text.contains("190") && text.contains("bad token") && !text.contains("hidden"))
        AccessTokenStore().prefs.edit().putString("t", "v").commit()
        val name = "com.facebook.AccessTokenManager.SharedPreferences"
        assertEquals("v", RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).getString("t", null))
    }

    @Test
    fun coreUtilsRules() {
        CoreUtils.checkRadix(2)
        CoreUtils.checkRadix(36)
        // The radix must lie in 2..36.
        for (r in listOf(1, 37)) assertThrows(IllegalArgumentException::class.java) { CoreUtils.checkRadix(r) }

        val cause = IOException("first")
        val failing = Closeable { throw IOException("close") }
        // With a cause, a failing close is added to it as suppressed; with null, the close
        // exception is thrown.
        CoreUtils.closeFinally(failing, cause)
        assertEquals("close", cause.suppressed.single().message)
        assertThrows(IOException::class.java) { CoreUtils.closeFinally(failing, null) }

        System.setProperty("lib.test.n", "5")
        assertEquals(5L, CoreUtils.parseLongProperty("lib.test.n", 0, 5, 10))
        assertThrows(IllegalStateException::class.java) { CoreUtils.parseLongProperty("lib.test.n", 0, 6, 10) }
        // A missing property gives the default, 7, even though 7 lies outside the range 0..1. A
        // set value outside its range throws.
        assertEquals(7L, CoreUtils.parseLongProperty("lib.test.none", 7, 0, 1))

        assertEquals(Integer::class.java, with(CoreUtils) { Int::class.javaObjectType() })

        CoreUtils().onCampaign(CampaignInfo("s", "c", "a", "cr", "ci", "ai"))
        assertEquals("s", AdOriginPromo.promoSource)
        // A null campaign resets the source and the ad group id to empty strings.
        CoreUtils().onCampaign(null)
        assertEquals("" to "", AdOriginPromo.promoSource to AdOriginPromo.promoAdgroupId)
    }
}
