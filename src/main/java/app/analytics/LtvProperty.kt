package app.analytics

// Where the LTV events go and the key that signs them.
class LtvProperty(val baseUrl: String, val secretKey: String)
