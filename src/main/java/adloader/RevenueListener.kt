package adloader

import app.adkit.AdLogging.Logger.LogParam

/** Revenue of the request's ad; nothing to do with it here. */
class RevenueListener(val req: MaxAdLoader) : (LogParam?) -> Unit {
    override fun invoke(param: LogParam?) {}
}

typealias NativeRevenueListener = RevenueListener
