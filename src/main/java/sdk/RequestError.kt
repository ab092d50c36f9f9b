/*
 * Holds a failed request's status code, error code, type and message.
 */
package sdk

class RequestError(val requestStatusCode: Int, val errorCode: Int, val errorType: String?, val errorMessage: String?)
