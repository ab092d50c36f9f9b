package app.callback

import android.os.Binder

/** The client's binder the custom tabs service calls back on. */
open class CustomTabsCallback : Binder()
