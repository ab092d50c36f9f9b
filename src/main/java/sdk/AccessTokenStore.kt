/*
 * Opens a private SharedPreferences file under a fixed name from the app-wide context and exposes
 * it as prefs.
 */
package sdk

import android.content.Context
import android.content.SharedPreferences

class AccessTokenStore {

    val prefs: SharedPreferences

    init {
        val sharedPreferences = app.util.AppContext.get()
            .getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", Context.MODE_PRIVATE)
        Marker()
        prefs = sharedPreferences
    }

    class Marker
}
