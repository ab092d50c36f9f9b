/*
 * An error type with no fields or behaviour of its own.
 */
package app.sdkconfig

class SdkError
