package sdk

class Request {
    fun interface TokenRefreshCallback {
        fun onCompleted(result: TokenRefreshResult)
    }

    /** Receives the server's answer to a request. */
    fun interface Callback {
        fun onCompleted(response: Response)
    }
}
