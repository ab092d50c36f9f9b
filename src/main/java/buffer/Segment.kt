package buffer

/** Bytes data[pos until limit]; a buffer's segments form a ring through next. */
class Segment(val data: ByteArray, var pos: Int = 0, var limit: Int = data.size) {
    var next: Segment? = null
}
