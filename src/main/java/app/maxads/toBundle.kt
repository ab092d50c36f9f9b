/*
 * Copies a LogParam's set fields into a Bundle, skipping nulls; a null LogParam gives an empty
 * Bundle.
 */
package app.maxads

import android.os.Bundle
import app.adkit.AdLogging

fun AdLogging.Logger.LogParam?.toBundle(): Bundle = Bundle().also { b ->
    this?.loadTime?.let { b.putLong("load_time", it) }
    this?.revenue?.let { b.putDouble("revenue", it) }
    this?.errorCode?.let { b.putInt("error_code", it) }
    this?.errorMessage?.let { b.putString("error_message", it) }
}
