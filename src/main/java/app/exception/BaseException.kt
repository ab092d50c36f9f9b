/*
 * An open exception with a nullable message, for subclasses to extend.
 */
package app.exception

open class BaseException(message: String?) : Exception(message)
