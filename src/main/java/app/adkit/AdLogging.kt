/*
 * Defines the logger that receives each ad step with its details; LogParam is a mutable holder
 * whose optional fields stay null until set.
 */
package app.adkit

import com.google.android.gms.ads.AdValue

object AdLogging {
    interface Logger {
        fun logEvent(step: Int, logParam: LogParam?, adInfo: Any?)

        /** One ad event's details (also named AdBase.Event, BaseAd.EventInfo, BaseAd.Event.Payload). */
        open class LogParam {
            @JvmField var loadTime: Long? = null
            @JvmField var revenue: Double? = null
            @JvmField var errorCode: Int? = null
            @JvmField var errorMessage: String? = null
            @JvmField var adValue: AdValue? = null
            // Alias of errorCode: setting code to 3 makes errorCode read 3.
            var code: Int?
                get() = errorCode
                set(v) { errorCode = v }
            var message: String?
                get() = errorMessage
                set(v) { errorMessage = v }
        }
    }
}
