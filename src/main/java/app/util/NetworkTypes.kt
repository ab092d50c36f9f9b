package app.util

// Names of EventTracker's network codes 1..8; callers strip the "NETWORK_" prefix.
object NetworkTypes {
    private val names = listOf("ETHERNET", "WIFI", "5G", "4G", "3G", "2G", "UNKNOWN", "NONE")

    fun nameOf(code: Int): String = "NETWORK_" + names[code - 1]
}
