/*
 * Settings copied once from a Builder; Builder changes after construction don't reach the built
 * SdkConfig.
 */
package app.sdkconfig

class SdkConfig(builder: Builder) {
    val hostUrl = builder.hostUrl
    val token = builder.token
    val debug = builder.debug

    class Builder {
        var hostUrl = ""
        var token = ""
        var debug = false
    }
}
