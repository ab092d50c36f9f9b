package buffer

/** Byte strings to select from, as a flat trie (see io.bytes.selectPrefix). */
class Options(val trie: IntArray)
