/*
 * Iterates an array from front to back; stepping past the end throws NoSuchElementException and
 * leaves the index where it was.
 */
package kotlin.runtime

import java.util.NoSuchElementException

internal class ArrayIterator<T>(val array: Array<T>) : Iterator<T> {
    private var index = 0

    override fun hasNext() = index < array.size

    override fun next() = try {
        array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        index--
        throw NoSuchElementException(e.message)
    }
}
