/*
 * Open unchecked exception with a message that may be null.
 */
package sdk

open class AppException(message: String?) : RuntimeException(message)
