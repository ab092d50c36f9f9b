/*
 * Exception carrying a RequestError, whose toString shows the status code, error code, type and
 * message in braces instead of the passed message.
 */
package sdk

class ServiceException(val requestError: RequestError, message: String?) : AppException(message) {
    override fun toString(): String {
        return ("{FacebookServiceException: "
                + "httpResponseCode: " + requestError.requestStatusCode + ", "
                + "facebookErrorCode: " + requestError.errorCode + ", "
                + "facebookErrorType: " + requestError.errorType + ", "
                + "message: " + requestError.errorMessage + "}")
    }

    companion object {
        /**
         * Fixed version id for Java serialization of this exception.
         */
        private const val serialVersionUID = 1L
    }
}
