/*
 * Device values kept in SharedPreferences through Preference; language's default is the system
 * language read when this object first loads.
 */
package app.net

import app.core.Preference
import java.util.Locale

object DevicePrefs {
    var deviceId by Preference("device_id", "")
    var language by Preference("language", Locale.getDefault().language)
    // The one stored install referrer.
    var referrer by Preference("install_referrer", "")
    var deepLink by Preference("deep_link", "")
    var userId by Preference("user_id", "")
}
