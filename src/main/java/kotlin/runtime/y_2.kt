package kotlin.runtime

import java.io.File

object y_2 {
    /** Deletes the file at path. */
    @JvmStatic
    fun u(path: String) {
        File(path).delete()
    }
}
