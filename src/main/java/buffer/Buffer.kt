/*
 * getByte reads at an offset without consuming; readString and skip both go through read, which
 * copies from head onward and unlinks each segment it empties.
 */
package buffer

import java.io.EOFException
import java.nio.charset.Charset

/** Bytes held in a ring of segments starting at head; reads consume from the front. */
class Buffer {
    var head: Segment? = null

    /**
     * Subtracts each segment's readable length until the index fits: with 3 and 5 readable bytes,
     * index 4 is the second segment's byte at pos + 1. Wrapping back to head ends the walk with an
     * exception.
     */
    fun getByte(index: Long): Byte {
        var s = head
        var i = index
        while (s != null) {
            val n = s.limit - s.pos
            if (i < n) return s.data[s.pos + i.toInt()]
            i -= n
            s = s.next.takeIf { it !== head }
        }
        throw IndexOutOfBoundsException("index $index")
    }

    fun readString(byteCount: Long, charset: Charset): String = String(read(byteCount), charset)

    fun skip(byteCount: Long) {
        read(byteCount)
    }

    /**
     * Throws EOFException when the ring runs out, after the bytes already copied have been
     * consumed; a count of 0 reads nothing.
     */
    private fun read(byteCount: Long): ByteArray {
        val out = ByteArray(byteCount.toInt())
        var i = 0
        while (i < out.size) {
            val s = head ?: throw EOFException()
            val n = minOf(out.size - i, s.limit - s.pos)
            s.data.copyInto(out, i, s.pos, s.pos + n)
            s.pos += n
            i += n
            if (s.pos == s.limit) {
                // Unlink the spent head from the ring.
                var tail = s
                // In a one-segment ring s points to itself, so the loop stops at once and head
                // becomes null.
                while (tail.next !== s) tail = tail.next!!
                tail.next = s.next
                head = if (s.next === s) null else s.next
            }
        }
        return out
    }
}
