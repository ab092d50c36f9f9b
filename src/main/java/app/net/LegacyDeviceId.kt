package app.net

import app.core.Preference

// The device id an older version stored under its own key.
object LegacyDeviceId {
    var value by Preference("legacy_device_id", "")
}
