/*
 * Gives ad settings: each unit id is read by key from RemoteConfigs on every call, and
 * noInterTimes is a stored preference whose default comes from RemoteConfigs.
 */
package app.ads

import app.core.Preference
import app.core.RemoteConfigs

object AdConfig {
    var noInterTimes: Int by Preference("no_inter_times", RemoteConfigs.noInterTimes)

    fun firstSplashUnitId() = RemoteConfigs.getString("first_splash_unit_id")
    fun secondSplashUnitId() = RemoteConfigs.getString("second_splash_unit_id")
    fun openUnitId() = RemoteConfigs.getString("open_unit_id")
    fun nativeUnitId() = RemoteConfigs.getString("native_unit_id")
    fun homeUnitId() = RemoteConfigs.getString("home_unit_id")
}
