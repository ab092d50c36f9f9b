package sdk

class Request {
    fun interface TokenRefreshCallback {
        fun onCompleted(result: TokenRefreshResult)
    }
}
