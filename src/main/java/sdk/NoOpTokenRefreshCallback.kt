/*
 * Token-refresh callback that ignores every result it receives.
 */
package sdk

class NoOpTokenRefreshCallback : Request.TokenRefreshCallback {
    override fun onCompleted(result: TokenRefreshResult) {
        // no op
    }
}
