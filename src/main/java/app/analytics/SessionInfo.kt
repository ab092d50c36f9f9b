package app.analytics

import java.util.UUID

// The current screen of a session; a missing uuid gets a new one. flags: the callers' default mask, unused.
class SessionInfo(
    @JvmField val screen: String?,
    @JvmField val title: String?,
    @JvmField val uri: String?,
    uuid: UUID?,
    @JvmField val previousClass: String?,
    @JvmField val previousClassAndroid: String?,
    flags: Int
) {
    @JvmField val uuid: UUID = uuid ?: UUID.randomUUID()
}
