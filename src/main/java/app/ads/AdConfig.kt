package app.ads

import app.core.Preference
import app.core.RemoteConfigs

object AdConfig {
    var no_inter_times: Int by Preference("no_inter_times", RemoteConfigs.noInterTimes)
}
