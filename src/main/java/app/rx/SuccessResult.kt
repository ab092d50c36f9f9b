/*
 * Holds one boolean outcome, read back only through value().
 */
package app.rx

class SuccessResult(private val result: Boolean) {
    fun value(): Boolean = result
}
