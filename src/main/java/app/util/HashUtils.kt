/*
 * Adds a string's hash to h (null adds 0) and multiplies by factor; writes bytes as lowercase hex.
 */
package app.util

object HashUtils {
    fun accumulateHash(s: String?, h: Int, factor: Int): Int = (h + (s?.hashCode() ?: 0)) * factor

    fun bytesToHex(bytes: ByteArray?): String = bytes?.joinToString("") { "%02x".format(it) } ?: ""
}
