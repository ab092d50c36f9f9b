package app.inputmethod

import android.os.Bundle

/** Receives content an IME commits; true when it was taken. */
fun interface CommitContentListener {
    fun commitContent(content: InputContent, flags: Int, opts: Bundle?): Boolean
}
