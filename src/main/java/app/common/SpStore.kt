package app.common

import android.content.SharedPreferences
import app.util.AppContext

/** SharedPreferences file [name] of the running app. */
class SpStore private constructor(name: String) {
    val prefs: SharedPreferences = AppContext.get().getSharedPreferences(name, 0)

    companion object {
        @JvmStatic
        fun getInstance(name: String) = SpStore(name)
    }
}
