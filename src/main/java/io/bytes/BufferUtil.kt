@file:JvmName("BufferUtil")

package io.bytes

import buffer.Buffer
import buffer.Options
import buffer.Segment
import java.io.EOFException

@JvmField
val HEX_BYTES = "0123456789abcdef".toByteArray(Charsets.UTF_8)

@Throws(EOFException::class)
fun Buffer.readUtf8Line(limit: Long): String {
    if (limit > 0 && getByte(limit - 1) == '\r'.code.toByte()) {
        // Read everything until '\r\n', then skip the '\r\n'.
        val result: String = readString(limit - 1, Charsets.UTF_8)
        skip(2) // Skip \r\n.
        return result
    } else {
        // Read everything until '\n', which was requested by the caller.
        val result: String = readString(limit, Charsets.UTF_8)
        skip(1) // Skip \n.
        return result
    }
}

fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean): Int {
    val head = this.head ?: return if (selectTruncated) -2 else -1
    var segment: Segment? = head
    var data = head.data
    var pos = head.pos
    var limit = head.limit

    var triePos = 0
    var prefixIndex = -1

    outside@ while (true) {
        val scanOrSelect = options.trie[triePos++]
        val possibleSelection = options.trie[triePos++]
        if (possibleSelection != -1) {
            prefixIndex = possibleSelection
        }

        if (segment == null) {
            break@outside
        }

        val nextStep: Int
        if (scanOrSelect < 0) {
            // Scan through the byte string. Return immediately on a mismatch.
            val scanByteCount = -1 * scanOrSelect
            val trieLimit = triePos + scanByteCount
            while (true) {
                val byte = data[pos++].toInt() and 0xff
                if (byte != options.trie[triePos++]) {
                    return prefixIndex // Fail 'cause we found a mismatching character.
                }
                val scanComplete = triePos == trieLimit
                if (pos == limit) {
                    // We've reached the end of the segment: continue in the next one.
                    val s = segment!!.next!!
                    pos = s.pos
                    limit = s.limit
                    data = s.data
                    segment = s

                    if (s === head) {
                        if (!scanComplete) break@outside // The buffer ran out before the scan completed.
                        segment = null
                    }
                }

                if (scanComplete) {
                    nextStep = options.trie[triePos] // The next step in the trie.
                    break
                }
            }
        } else {
            // Select from an options list. Return immediately if no choice matches.

            val selectChoiceCount = scanOrSelect

            val byteA = data[pos++].toInt() and 0xff
            val selectChoiceLimit = triePos + selectChoiceCount
            while (true) {
                if (triePos == selectChoiceLimit) {
                    return prefixIndex // No remaining choices matched our actual prefix value.
                }

                if (byteA == options.trie[triePos]) {
                    nextStep = options.trie[triePos + selectChoiceCount]

                    if (pos == limit) {
                        // We've reached the end of the segment: continue in the next one.
                        val s = segment!!.next!!
                        pos = s.pos
                        limit = s.limit
                        data = s.data
                        segment = s

                        if (s === head) {
                            segment = null
                        }
                    }
                    break
                }
                triePos++
            }
        }

        if (nextStep >= 0) {
            return nextStep
        }
        triePos = -nextStep
    }

    return if (selectTruncated) -2 else prefixIndex
}
