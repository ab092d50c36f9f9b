/*
 * A null-or-empty string test, and the app's own version code as a Long through PackageInfoCompat.
 */
package app.util

import androidx.core.content.pm.PackageInfoCompat

object PackageUtils {
    fun isNullOrEmpty(s: String?): Boolean = s.isNullOrEmpty()

    fun getVersionCode(): Long {
        val app = AppContext.get()
        return PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0))
    }
}
