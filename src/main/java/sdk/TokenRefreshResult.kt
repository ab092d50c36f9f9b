package sdk

/** The outcome of an access token refresh. */
class TokenRefreshResult
