/*
 * Tests readUtf8Line and selectPrefix on buffers whose bytes are split over several segments, so
 * every read crosses a segment boundary.
 */
package library

import buffer.Buffer
import buffer.Options
import buffer.Segment
import io.bytes.readUtf8Line
import io.bytes.selectPrefix
import org.junit.Assert.*
import org.junit.Test

class BufferUtilTest {
    private fun buf(vararg parts: String) = Buffer().apply {
        val segs = parts.map { Segment(it.toByteArray()) }
        // Links the segments into a ring: the last one points back to the first.
        segs.forEachIndexed { i, s -> s.next = segs[(i + 1) % segs.size] }
        head = segs.first()
    }

    @Test
    fun readUtf8LineDropsCrLfAcrossSegments() {
        val b = buf("ab\r", "\ncd", "\n")
        // The argument is the index of '\n' in the bytes left: 3 in "ab\r\n", 2 in "cd\n". The
        // '\r' before it is dropped as well.
        assertEquals("ab", b.readUtf8Line(3))
        assertEquals("cd", b.readUtf8Line(2))
        assertNull(b.head)
    }

    @Test
    fun selectPrefixAcrossSegmentsAndTruncated() {
        // one option, "abc": scan 3 bytes, then select option 0
        val abc = Options(intArrayOf(-3, -1, 'a'.code, 'b'.code, 'c'.code, 0))
        // 0 is option 0 matched and -1 a mismatch. Input that ends inside the prefix gives -2 when
        // the last argument is true, otherwise -1.
        assertEquals(0, buf("a", "bc", "d").selectPrefix(abc, false))
        assertEquals(-1, buf("ab", "x").selectPrefix(abc, false))
        assertEquals(-2, buf("a", "b").selectPrefix(abc, true))
        assertEquals(-1, buf("a", "b").selectPrefix(abc, false))
        assertEquals(-2, Buffer().selectPrefix(abc, true))
    }
}
