package app.encoding

/** Names how stored payloads are encoded. */
data class PayloadEncoding(val name: String)
