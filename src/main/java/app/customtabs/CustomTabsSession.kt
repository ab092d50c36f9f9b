package app.customtabs

import android.os.IBinder
import app.callback.CustomTabsCallback

/** A client's session with the custom tabs service, named by its callback binder. */
class CustomTabsSession(private val callback: CustomTabsCallback) {
    fun asBinder(): IBinder = callback
}
